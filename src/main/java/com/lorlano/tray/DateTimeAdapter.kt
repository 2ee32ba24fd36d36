/*
 * Keeps a DateTime as epoch milliseconds. The zone is not stored, so reads rebuild the value in
 * the default zone, and a missing key reads as millisecond 0.
 */
package com.lorlano.tray

import net.grandcentrix.tray.TrayPreferences
import org.joda.time.DateTime

/** Adapter that stores the [DateTime] as epoch milliseconds. */
internal object DateTimeAdapter : RealPreference.Adapter<DateTime> {
    override fun get(key: String, preferences: TrayPreferences): DateTime = DateTime(preferences.getLong(key, 0L))

    override fun set(key: String, value: DateTime, preferences: TrayPreferences): Boolean = preferences.put(key, value.millis)
}
