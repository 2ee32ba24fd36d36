// Stand-in for Tray (net.grandcentrix.tray), which no registry here serves: only the members this app calls.
// It hands on to the SharedPreferences file named after the module; the version is not used.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.grandcentrix.tray.core.OnTrayPreferenceChangeListener;
import net.grandcentrix.tray.core.TrayItem;

public class TrayPreferences {
    private final SharedPreferences preferences;
    /** SharedPreferences holds its listeners weakly: these keep them alive. */
    private final Map<OnTrayPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener> listeners =
            new HashMap<>();

    public TrayPreferences(Context context, String module, int version) {
        preferences = context.getSharedPreferences(module, Context.MODE_PRIVATE);
    }

    public boolean put(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean put(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean put(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean put(String key, float value) {
        return preferences.edit().putFloat(key, value).commit();
    }

    public boolean put(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Tray keeps each value as text and parses it when read, so a number put as a String reads
     * back as an int; SharedPreferences here throws ClassCastException for a key put as another
     * type.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }

    public boolean clear() {
        return preferences.edit().clear().commit();
    }

    public Collection<TrayItem> getAll() {
        List<TrayItem> items = new ArrayList<>();
        // Items here carry only their key, while Tray's items also hold the value, module and
        // times.
        for (String key : preferences.getAll().keySet()) items.add(new TrayItem(key));
        return items;
    }

    public void registerOnTrayPreferenceChangeListener(OnTrayPreferenceChangeListener listener) {
        // clear() reports a null key on newer platforms: not an item
        SharedPreferences.OnSharedPreferenceChangeListener l = (prefs, key) -> {
            if (key != null) listener.onTrayPreferenceChanged(Collections.singletonList(new TrayItem(key)));
        };
        listeners.put(listener, l);
        preferences.registerOnSharedPreferenceChangeListener(l);
    }

    public void unregisterOnTrayPreferenceChangeListener(OnTrayPreferenceChangeListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener l = listeners.remove(listener);
        if (l != null) preferences.unregisterOnSharedPreferenceChangeListener(l);
    }
}
