/*
 * Float width and height that Moshi maps to same-named JSON keys and Android can parcel.
 */
package com.prineno.api.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Size(
    @Json(name = "width") val width: Float,
    @Json(name = "height") val height: Float
) : Parcelable
