/*
 * Holds one photo record that a Moshi-generated adapter decodes from JSON and that Android can
 * pass between components as a Parcelable. The constructor parameters keep the raw wire fields.
 * Derived properties in the body resolve them into ready-to-use values and prefer legacy details
 * over the newer fields. writeToParcel and CREATOR.createFromParcel must handle fields in exactly
 * the same order, with a 0/1 presence flag before each nullable value. Width and height are
 * computed during construction, so a record with no canvas size that is not a pre-sub photo throws
 * both when decoded from JSON and when read back from a parcel.
 */
package com.prineno.api.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.prineno.api.adapters.HexColor
import com.prineno.api.adapters.IntToBoolean
import org.joda.time.DateTime

/**
 * The internal constructor fields carry raw JSON values that the public properties below resolve,
 * so code outside the module should read filter, width, height and overlays rather than the raw
 * fields.
 */
@JsonClass(generateAdapter = true)
data class Photo(
        @Json(name = "server_image_id") val id: String,
        @Json(name = "local_image_id") val localId: String?,
        @Json(name = "ios_camera_roll_asset_id") val cameraRollAssetId: String?,
        @Json(name = "original_photo_asset_id") val originalPhotoAssetId: String?,
        @Json(name = "platform") val platform: String?,
        @Json(name = "device_name") internal val deviceNameInternal: String?,
        @Json(name = "device_version") internal val deviceVersionInternal: String?,
        @Json(name = "app_version") internal val appVersionInternal: String?,
        @Json(name = "thumbnail_url") val thumbnailUri: Uri,
        @Json(name = "original_url") val originalUri: Uri,
        @Json(name = "created_url") val createdUri: Uri,
        @Json(name = "filter") internal val filterInternal: String?,
        @Json(name = "canvas_width") internal val widthInternal: Float?,
        @Json(name = "canvas_height") internal val heightInternal: Float?,
        @Json(name = "border_width") val borderWidth: Float = 0f,
        @Json(name = "border_color") @HexColor val borderColor: Int?,
        @Json(name = "crop_angle") val cropAngle: Float?,
        @Json(name = "crop_rect_x") val cropRectX: Float?,
        @Json(name = "crop_rect_y") val cropRectY: Float?,
        @Json(name = "crop_rect_width") val cropRectWidth: Float?,
        @Json(name = "crop_rect_height") val cropRectHeight: Float?,
        @Json(name = "date_created") val timeCreated: DateTime,
        @Json(name = "is_collage") @IntToBoolean val isCollage: Boolean = false,
        @Json(name = "collage_type") val collageType: String?,
        @Json(name = "pre_sub_photo") val preSubPhoto: Boolean?,
        @Json(name = "overlay_details") internal val overlaysInternal: List<OverlayDetails>?,
        @Json(name = "old_overlay_details") val legacyDetails: LegacyDetails?,
        @Json(name = "backdrop_id") val backdropId: String?,
        @Json(name = "background_color") @HexColor val backgroundColor: Int?,
        @Json(name = "background_type") val backgroundType: String?): Parcelable {

    // A non-null legacy filter wins, for example legacy "mono" with filterInternal "warm" gives
    // "mono". The raw field is used only when legacyDetails or its filter is null.
    val filter: String? = legacyDetails?.filter ?: filterInternal

    // The legacy canvas size takes precedence over the canvas fields
    val width: Float = when {
        // Reaching this branch means canvasSize is non-null, so smart casting allows direct access
        // without a null check.
        legacyDetails?.canvasSize != null -> legacyDetails.canvasSize.width
        widthInternal != null -> widthInternal
        // Only pre-sub photos may lack both sizes, and they get 0. With preSubPhoto null or false
        // and no size, construction fails.
        preSubPhoto == true -> 0f
        else -> throw JsonDataException("No canvas width defined")
    }

    // Uses the same precedence as width, so both come from one source whenever the legacy canvas
    // size is present.
    val height: Float = when {
        legacyDetails?.canvasSize != null -> legacyDetails.canvasSize.height
        heightInternal != null -> heightInternal
        preSubPhoto == true -> 0f
        else -> throw JsonDataException("No canvas height defined")
    }

    // Computed once at construction with float division. For a pre-sub photo with both sizes 0
    // this gives NaN instead of throwing. A canvas of 1200 by 800 gives 1.5.
    @Suppress("unused")
    val aspectRatio: Float = width / height

    // Callers always get a list, so a missing overlay_details key reads as no overlays.
    val overlays: List<OverlayDetails> = overlaysInternal ?: emptyList()

    // Uses exact, case-sensitive string equality, so "Android" does not match. Either the legacy
    // or the top-level platform being "android" is enough.
    @Suppress("unused")
    val isAndroid: Boolean = legacyDetails?.platform == "android" || platform == "android"

    //region Parcelable
    override fun describeContents() = 0

    // The write order here is the parcel format, and createFromParcel reads it back positionally.
    // Inserting, removing or reordering a write without the matching read change shifts every
    // later field.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(localId)
        dest.writeString(cameraRollAssetId)
        dest.writeString(originalPhotoAssetId)
        dest.writeString(platform)
        dest.writeString(deviceNameInternal)
        dest.writeString(deviceVersionInternal)
        dest.writeString(appVersionInternal)
        dest.writeParcelable(thumbnailUri, flags)
        dest.writeParcelable(originalUri, flags)
        dest.writeParcelable(createdUri, flags)
        dest.writeString(filterInternal)

        // Nullable primitives are written as a flag followed by the value only when present. A
        // width of 3.5 writes 1 then 3.5, and null writes just 0.
        if (widthInternal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(widthInternal)
        }

        if (heightInternal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(heightInternal)
        }

        // borderWidth is non-null with a default of 0, so it is written with no presence flag.
        dest.writeFloat(borderWidth)

        if (borderColor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(borderColor)
        }

        if (cropAngle == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(cropAngle)
        }

        if (cropRectX == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(cropRectX)
        }

        if (cropRectY == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(cropRectY)
        }

        if (cropRectWidth == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(cropRectWidth)
        }

        if (cropRectHeight == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(cropRectHeight)
        }

        // DateTime goes through Java serialization, and the reader casts it back to DateTime.
        dest.writeSerializable(timeCreated)
        // Parcel has no boolean write here, so the flag is stored as 1 or 0.
        dest.writeInt((if (isCollage) 1 else 0))
        dest.writeString(collageType)

        // preSubPhoto has three states. Null writes 0, and true writes 1 then 1.
        if (preSubPhoto == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (preSubPhoto) 1 else 0))
        }

        // The list is written as a presence flag, then its size, then each element through its own
        // writeToParcel. This relies on OverlayDetails.CREATOR reading back exactly what that
        // method wrote.
        if (overlaysInternal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(overlaysInternal.size)

            overlaysInternal.forEach { it.writeToParcel(dest, flags) }
        }

        // The nested legacy details are written inline after their flag and read back with
        // LegacyDetails.CREATOR.
        if (legacyDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            legacyDetails.writeToParcel(dest, flags)
        }

        dest.writeString(backdropId)

        if (backgroundColor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(backgroundColor)
        }

        dest.writeString(backgroundType)
    }

    // Android looks up a static CREATOR field to rebuild Parcelable objects, and @JvmField exposes
    // it as a plain static field.
    companion object {
        @JvmField @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<Photo> {

            // Kotlin evaluates named arguments in the order they are written, so the reads below
            // follow the write order. An overlay count of 0 gives the range 1..0, which is empty
            // and yields an empty list rather than null. Because all derived properties run during
            // construction, a parcel missing sizes for a non-pre-sub photo throws here too.
            override fun createFromParcel(source: Parcel): Photo {
                return Photo(
                        id = source.readString(),
                        localId = source.readString(),
                        cameraRollAssetId = source.readString(),
                        originalPhotoAssetId = source.readString(),
                        platform = source.readString(),
                        deviceNameInternal = source.readString(),
                        deviceVersionInternal = source.readString(),
                        appVersionInternal = source.readString(),
                        thumbnailUri = source.readParcelable(Photo::class.java.classLoader),
                        originalUri = source.readParcelable(Photo::class.java.classLoader),
                        createdUri = source.readParcelable(Photo::class.java.classLoader),
                        filterInternal = source.readString(),
                        widthInternal = if (source.readInt() == 0) null else source.readFloat(),
                        heightInternal = if (source.readInt() == 0) null else source.readFloat(),
                        borderWidth = source.readFloat(),
                        borderColor = if (source.readInt() == 0) null else source.readInt(),
                        cropAngle = if (source.readInt() == 0) null else source.readFloat(),
                        cropRectX = if (source.readInt() == 0) null else source.readFloat(),
                        cropRectY = if (source.readInt() == 0) null else source.readFloat(),
                        cropRectWidth = if (source.readInt() == 0) null else source.readFloat(),
                        cropRectHeight = if (source.readInt() == 0) null else source.readFloat(),
                        timeCreated = source.readSerializable() as DateTime,
                        isCollage = source.readInt() != 0,
                        collageType = source.readString(),
                        preSubPhoto = if (source.readInt() == 0) null else source.readInt() != 0,
                        overlaysInternal = if (source.readInt() == 0) null else {
                            (1..source.readInt()).map { OverlayDetails.CREATOR.createFromParcel(source) }
                        },
                        legacyDetails = if (source.readInt() == 0) null else LegacyDetails.CREATOR.createFromParcel(source),
                        backdropId = source.readString(),
                        backgroundColor = if (source.readInt() == 0) null else source.readInt(),
                        backgroundType = source.readString())
            }

            // Returns an array filled with nulls, which the Parcelable contract uses for arrays of
            // photos.
            override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
        }
    }
    //endregion
}
