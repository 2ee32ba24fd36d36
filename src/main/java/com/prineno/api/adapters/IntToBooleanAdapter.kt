package com.prineno.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/** Any non-zero number reads as true; true writes as 1. */
class IntToBooleanAdapter {
    @FromJson @IntToBoolean fun fromJson(value: Int): Boolean = value != 0

    @ToJson fun toJson(@IntToBoolean value: Boolean): Int = if (value) 1 else 0
}

/** The nullable form of [IntToBooleanAdapter], for Boolean? properties. */
class NullableIntToBooleanAdapter {
    @FromJson @IntToBoolean fun fromJson(value: Int?): Boolean? = value?.let { it != 0 }

    @ToJson fun toJson(@IntToBoolean value: Boolean?): Int? = value?.let { if (it) 1 else 0 }
}
