/*
 * Holds one template category decoded by a Moshi codegen adapter, with timestamps read through the
 * SecondsSinceEpoch-qualified DateTime adapter; templates becomes null when its key is absent.
 */
package com.prineno.api.models

import android.net.Uri
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.SecondsSinceEpoch
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class TemplateCategory(
  @Json(name = "name") val name: String?,
  @Json(name = "name_key") val nameKey: String?,
  @Json(name = "image_url") val imageUrl: Uri,
  @Json(name = "time_modified") @SecondsSinceEpoch val timeModified: DateTime,
  @Json(name = "time_created") @SecondsSinceEpoch val timeCreated: DateTime,
  @Json(name = "templates") val templates: List<String>? = null
)
