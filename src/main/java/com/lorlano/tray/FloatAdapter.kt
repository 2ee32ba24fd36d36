/*
 * Reads and writes a Float under the key in TrayPreferences, reading 0 when the key is missing.
 */
package com.lorlano.tray

import net.grandcentrix.tray.TrayPreferences

internal object FloatAdapter : RealPreference.Adapter<Float> {
    override fun get(key: String, preferences: TrayPreferences): Float = preferences.getFloat(key, 0f)

    override fun set(key: String, value: Float, preferences: TrayPreferences): Boolean = preferences.put(key, value)
}
