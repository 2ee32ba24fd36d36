/*
 * Holds one backdrop category decoded by Moshi, mapping each snake_case JSON key to a non-null
 * property; backdrops is a list of plain strings.
 */
package com.prineno.api.models

import android.net.Uri
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.SecondsSinceEpoch
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class BackdropCategory(
    @Json(name = "name") val name: String,
    @Json(name = "name_key") val nameKey: String,
    @Json(name = "image_filename") val imageFilename: String,
    @Json(name = "image_url") val imageUri: Uri,
    @SecondsSinceEpoch
    @Json(name = "image_time_modified") val imageTimeModified: DateTime,
    @SecondsSinceEpoch
    @Json(name = "time_modified") val timeModified: DateTime,
    @SecondsSinceEpoch
    @Json(name = "time_created") val timeCreated: DateTime,
    @Json(name = "backdrops") val backdrops: List<String>
)
