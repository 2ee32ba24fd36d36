/*
 * Holds one cutout record, read from JSON through a Moshi-generated adapter and passed between
 * Android components as a Parcelable, with its source, cropped, thumbnail and alpha-mask image
 * URIs and the image size.
 */
package com.prineno.api.models

import android.net.Uri
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime

/**
 * modifiedAlphaUrl is the only field with a default, null; the non-null URIs and dimensions have
 * none, so the generated adapter cannot build a Cutout when their keys are missing.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Cutout(
  @param:Json(name = "id") val id: Long,
  @param:Json(name = "date_created") val dateCreated: DateTime?,
  @param:Json(name = "date_modified") val dateModified: DateTime?,
  @param:Json(name = "original_alpha_url") val originalAlphaUrl: Uri,
  @param:Json(name = "modified_alpha_url") val modifiedAlphaUrl: Uri? = null,
  @param:Json(name = "image_cropped_url") val imageCroppedUrl: Uri,
  @param:Json(name = "original_image_url") val originalImageUrl: Uri,
  @param:Json(name = "image_width") val imageWidth: Int,
  @param:Json(name = "image_height") val imageHeight: Int,
  @param:Json(name = "image_thumbnail_url") val imageThumbnailUrl: Uri,
  @param:Json(name = "asset_id") val assetId: String?,
  @param:Json(name = "local_id") val localId: String?
) : Parcelable
