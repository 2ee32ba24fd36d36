package com.lorlano.tray

import net.grandcentrix.tray.TrayPreferences

/** Enum adapter that stores the string name of the enum. */
internal class EnumAdapter<T : Enum<T>>(private val enumClass: Class<T>) : RealPreference.Adapter<T> {

    /**
     * A missing key or an unknown stored name throws IllegalArgumentException.
     */
    override fun get(key: String, preferences: TrayPreferences): T = java.lang.Enum.valueOf(enumClass, preferences.getString(key, ""))

    override fun set(key: String, value: T, preferences: TrayPreferences): Boolean = preferences.put(key, value.name)
}
