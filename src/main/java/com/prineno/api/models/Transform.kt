/*
 * Holds four Double values under keys a to d, passed as a Parcelable and read or written as JSON.
 */
package com.prineno.api.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Transform(
        @Json(name = "a") val a: Double,
        @Json(name = "b") val b: Double,
        @Json(name = "c") val c: Double,
        @Json(name = "d") val d: Double
) : Parcelable
