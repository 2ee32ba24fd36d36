/*
 * Reads and writes a Long under the key in TrayPreferences, reading 0 when the key is missing.
 */
package com.lorlano.tray

import net.grandcentrix.tray.TrayPreferences

internal object LongAdapter : RealPreference.Adapter<Long> {
    override fun get(key: String, preferences: TrayPreferences): Long = preferences.getLong(key, 0L)

    override fun set(key: String, value: Long, preferences: TrayPreferences): Boolean = preferences.put(key, value)
}
