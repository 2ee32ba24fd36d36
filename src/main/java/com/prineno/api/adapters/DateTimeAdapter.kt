/*
 * Moshi adapter pairs for DateTime: unqualified values go through ISO-8601 strings, while
 * qualified ones go through epoch numbers.
 */
package com.prineno.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

/** DateTime as an ISO-8601 string, or as seconds or milliseconds since the epoch where qualified. */
class DateTimeAdapter {
    /**
     * withOffsetParsed keeps the string's own offset as the zone instead of converting to the
     * default zone.
     */
    @FromJson fun fromJson(iso: String): DateTime = ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(iso)

    @ToJson fun toJson(dateTime: DateTime): String = ISODateTimeFormat.dateTime().print(dateTime)

    @FromJson @SecondsSinceEpoch fun fromSeconds(seconds: Long): DateTime = DateTime(seconds * 1000)

    /**
     * Integer division drops sub-second millis, so 1500 ms writes as 1.
     */
    @ToJson fun toSeconds(@SecondsSinceEpoch dateTime: DateTime): Long = dateTime.millis / 1000

    @FromJson @MillisSinceEpoch fun fromMillis(millis: Long): DateTime = DateTime(millis)

    @ToJson fun toMillis(@MillisSinceEpoch dateTime: DateTime): Long = dateTime.millis
}
