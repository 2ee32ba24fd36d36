package com.prineno.api.adapters

import com.squareup.moshi.JsonQualifier

/** An Int colour that the API writes as a hex string, "#RRGGBB" or "#AARRGGBB". */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class HexColor

/** A Boolean that the API writes as 0 or 1. */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IntToBoolean

/** A DateTime that the API writes as seconds since the epoch. */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SecondsSinceEpoch

/** A DateTime that the API writes as milliseconds since the epoch. */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MillisSinceEpoch

/** A list from which elements that fail to parse are dropped, keeping the rest. */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SkipBadElements
