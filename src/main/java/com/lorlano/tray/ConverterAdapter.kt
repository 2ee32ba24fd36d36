/*
 * Stores any type in TrayPreferences as a string that the converter produces and parses.
 */
package com.lorlano.tray

import net.grandcentrix.tray.TrayPreferences

/** Adapter that uses a [converter] to store values in [TrayPreferences]. */
internal class ConverterAdapter<T : Any>(private val converter: Preference.Converter<T>) : RealPreference.Adapter<T> {

    override fun get(key: String, preferences: TrayPreferences): T {
        // Precondition: the key must already hold a string. A missing key makes !! throw
        // NullPointerException before the converter runs.
        val string = preferences.getString(key, null)!!
        return checkNotNull(converter.deserialize(string)) { "Deserialized value must not be null from string: $string" }
    }

    override fun set(key: String, value: T, preferences: TrayPreferences): Boolean =
            preferences.put(key, checkNotNull(converter.serialize(value)) { "Serialized string must not be null from value: $value" })
}
