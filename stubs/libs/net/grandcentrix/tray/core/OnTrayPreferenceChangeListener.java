// Stand-in for Tray (net.grandcentrix.tray), which no registry here serves: only the members this app calls.
package net.grandcentrix.tray.core;

import java.util.Collection;

public interface OnTrayPreferenceChangeListener {
    void onTrayPreferenceChanged(Collection<TrayItem> items);
}
