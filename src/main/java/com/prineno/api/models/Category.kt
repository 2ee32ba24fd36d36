/*
 * A category record that Moshi reads from JSON, with its three timestamps given in seconds since
 * the epoch. isNew judges newness by the creation time. getDisplayName looks up a string through a
 * context extension, using nameKey and name. In English it keeps that result only for certain
 * regional spelling differences.
 */
package com.prineno.api.models

import android.content.Context
import android.net.Uri
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.SecondsSinceEpoch
import com.prineno.kotlin.getString
import org.joda.time.DateTime
import org.joda.time.ReadableInstant
import java.util.Locale

@JsonClass(generateAdapter = true)
data class Category(
        @Json(name = "name") val name: String,
        @Json(name = "name_key") val nameKey: String,
        @Json(name = "image_filename") val imageFilename: String,
        @Json(name = "image_url") val imageUri: Uri,
        @Json(name = "image_time_modified") @SecondsSinceEpoch val imageTimeModified: DateTime,
        @Json(name = "time_modified") @SecondsSinceEpoch val timeModified: DateTime,
        @Json(name = "time_created") @SecondsSinceEpoch val timeCreated: DateTime,
        @Json(name = "subcategories") val subcategories: List<String>? = null) {

    /**
     * Newness depends only on timeCreated, so a recently modified old category is not new.
     */
    fun isNew(now: ReadableInstant): Boolean {
        return isNew(timeCreated, now)
    }

    fun getDisplayName(context: Context): String? {
        var displayName = context.getString(nameKey, name)
        val languageCode = Locale.getDefault().language
        // A null result, or any result outside English, is returned unchanged. Example:
        // displayName "Colour" with name "Color" is kept, because "Colour" contains "our" and
        // "Color" contains "or". displayName "Gifts" with name "Presents" reverts to "Presents".
        if (languageCode == "en" && displayName != null && displayName != name
                && !(displayName == "Premmie Proud" && name == "Preemie Proud")
                && !(displayName == "Preemie Proud" && name == "Premmie Proud")) {
            // In English, keep the localized name only when it differs by regional spelling
            if (!(displayName.contains("our") && name.contains("or"))
                    && !(displayName.contains("or") && name.contains("our"))) {
                displayName = name
            }
        }
        return displayName
    }
}
