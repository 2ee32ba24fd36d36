/*
 * Reads and writes an Int under the key in TrayPreferences, reading 0 when the key is missing.
 */
package com.lorlano.tray

import net.grandcentrix.tray.TrayPreferences

internal object IntegerAdapter : RealPreference.Adapter<Int> {
    override fun get(key: String, preferences: TrayPreferences): Int = preferences.getInt(key, 0)

    override fun set(key: String, value: Int, preferences: TrayPreferences): Boolean = preferences.put(key, value)
}
