/*
 * Reads and writes a Boolean under the key in TrayPreferences, reading false when the key is
 * missing.
 */
package com.lorlano.tray

import net.grandcentrix.tray.TrayPreferences

internal object BooleanAdapter : RealPreference.Adapter<Boolean> {
    override fun get(key: String, preferences: TrayPreferences): Boolean = preferences.getBoolean(key, false)

    override fun set(key: String, value: Boolean, preferences: TrayPreferences): Boolean = preferences.put(key, value)
}
