/*
 * Holds one template as decoded from JSON by a Moshi codegen adapter. The two timestamps are read
 * through the SecondsSinceEpoch-qualified DateTime adapter, and only name and nameKey accept null.
 */
package com.prineno.api.models

import android.net.Uri
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.SecondsSinceEpoch
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class Template(
  @Json(name = "name") val name: String?,
  @Json(name = "name_key") val nameKey: String?,
  @Json(name = "thumbnail_filename") val thumbnailFilename: String,
  @Json(name = "thumbnail_url") val thumbnailUrl: Uri,
  @Json(name = "time_modified") @SecondsSinceEpoch val timeModified: DateTime,
  @Json(name = "time_created") @SecondsSinceEpoch val timeCreated: DateTime,
  @Json(name = "template_details") val details: List<TemplateDetails>
)
