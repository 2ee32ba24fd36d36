/*
 * Subcategory read from JSON by Moshi, with both timestamps marked SecondsSinceEpoch and read into
 * DateTime; a missing overlays key leaves overlays null.
 */
package com.prineno.api.models

import android.content.Context
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.SecondsSinceEpoch
import com.prineno.kotlin.getString
import org.joda.time.DateTime
import org.joda.time.ReadableInstant

@JsonClass(generateAdapter = true)
data class Subcategory(
    @Json(name = "name") val name: String,
    @Json(name = "name_key") val nameKey: String,
    @Json(name = "time_modified")
    @SecondsSinceEpoch
    val timeModified: DateTime,
    @Json(name = "time_created")
    @SecondsSinceEpoch
    val timeCreated: DateTime,
    @Json(name = "overlays") val overlays: List<String>? = null
) {
    /**
     * Newness depends on creation time alone, compared with the instant the caller passes in.
     */
    fun isNew(now: ReadableInstant): Boolean = isNew(timeCreated, now)

    /**
     * Hands nameKey and name to the Context getString extension.
     */
    fun getDisplayName(context: Context): String = context.getString(nameKey, name)
}
