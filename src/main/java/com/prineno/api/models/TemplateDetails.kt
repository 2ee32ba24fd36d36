/*
 * Holds one template record parsed from JSON: identifiers, image URLs, device details, canvas
 * size, overlays, collage, border, crop and background settings. Moshi's generated adapter maps
 * each snake_case key to its property. The IntToBoolean and HexColor qualifiers send is_collage,
 * crop_flip and the two color fields through adapters registered for those qualifiers.
 */
package com.prineno.api.models

import android.net.Uri
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.HexColor
import com.prineno.api.adapters.IntToBoolean

/**
 * Default values apply only when a key is absent. Non-null properties without a default, such as
 * the three Uri fields, fail parsing if missing or null. Uri also needs its own adapter on the
 * Moshi instance.
 */
@JsonClass(generateAdapter = true)
data class TemplateDetails(
    @Json(name = "server_image_id") val serverImageId: Long,
    @Json(name = "thumbnail_url") val thumbnailUri: Uri,
    @Json(name = "original_url") val originalUri: Uri,
    @Json(name = "created_url") val createdUri: Uri,
    @Json(name = "date_created") val dateCreated: String,
    @Json(name = "local_image_id") val localImageId: String,
    @Json(name = "ios_camera_roll_asset_id") val iosCameraRollAssetId: String,
    @Json(name = "platform") val platform: String,
    @Json(name = "device_name") val deviceName: String,
    @Json(name = "app_version") val appVersion: String,
    @Json(name = "device_version") val deviceVersion: Double,
    @Json(name = "canvas_width") val canvasWidth: Double,
    @Json(name = "canvas_height") val canvasHeight: Double,
    @Json(name = "filter") val filter: String? = null,
    @Json(name = "overlay_details") val overlayDetails: List<OverlayDetails>,
    @Json(name = "is_collage") @IntToBoolean val collage: Boolean,
    @Json(name = "collage_type") val collageType: String,
    @Json(name = "border_width") val borderWidth: Double,
    @Json(name = "border_color") @HexColor val borderColor: Int? = null,
    @Json(name = "crop_angle") val cropAngle: Double?,
    @Json(name = "crop_rect_x") val cropRectX: Double?,
    @Json(name = "crop_rect_y") val cropRectY: Double?,
    @Json(name = "crop_rect_width") val cropRectWidth: Double?,
    @Json(name = "crop_rect_height") val cropRectHeight: Double?,
    @Json(name = "original_photo_asset_id") val originalPhotoAssetId: String?,
    @Json(name = "pre_sub_photo") val preSubPhoto: Boolean = false,
    @Json(name = "crop_flip") @IntToBoolean val cropFlip: Boolean? = false,
    @Json(name = "background_color") @HexColor val backgroundColor: Int? = null,
    @Json(name = "backdrop_id") val backdropId: Int? = null,
)
