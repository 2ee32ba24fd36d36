/*
 * Double x and y coordinates that Moshi maps to same-named JSON keys and Android can parcel.
 */
package com.prineno.api.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Position(
    @Json(name = "x") val x: Double,
    @Json(name = "y") val y: Double
) : Parcelable
