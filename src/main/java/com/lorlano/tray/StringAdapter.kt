/*
 * Stores strings unchanged; RealPreference only calls get after contains(key) succeeds.
 */
package com.lorlano.tray

import net.grandcentrix.tray.TrayPreferences

object StringAdapter : RealPreference.Adapter<String> {
    override fun get(key: String, preferences: TrayPreferences) = preferences.getString(key, null)!!
    override fun set(key: String, value: String, preferences: TrayPreferences) = preferences.put(key, value)
}
