package com.prineno.api.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.prineno.api.adapters.HexColor
import com.prineno.api.adapters.IntToBoolean
import com.prineno.editor.DEFAULT_SHADOW_BLUR_RADIUS
import com.prineno.editor.DEFAULT_SHADOW_OFFSET_ARTWORK
import com.prineno.editor.DEFAULT_SHADOW_OFFSET_TEXT
import com.prineno.editor.IOS_SHADOW_BLUR_RADIUS_MAX
import com.prineno.editor.IOS_SHADOW_OFFSET_MAX
import com.prineno.editor.SHADOW_BLUR_RADIUS_RANGE
import com.prineno.editor.SHADOW_OFFSET_RANGE
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.math.atan2

/**
 * An overlay of a saved photo or a template, as the server returns it. The transform is the
 * matrix (a, b, c, d) with a = scale * cos(rotation) and b = scale * sin(rotation); shadow sizes
 * arrive on the iOS scale (0 to 10) and read here on the editor's ranges.
 */
@JsonClass(generateAdapter = true)
data class OverlayDetails(
    @Json(name = "text") val text: String?,
    @Json(name = "type") val type: OverlayType,
    @Json(name = "name_key") val nameKey: String?,
    @Json(name = "center_position_x") val centerPositionX: Double,
    @Json(name = "center_position_y") val centerPositionY: Double,
    @Json(name = "color") @HexColor val color: Int,
    @Json(name = "font_name") val fontName: String,
    @Json(name = "font_point_size") val fontPointSize: Double,
    @Json(name = "text_alignment") val textAlignment: String,
    @Json(name = "line_height_multiple") val lineHeightMultiple: Double? = null,
    @Json(name = "height") val height: Double,
    @Json(name = "width") val width: Double,
    @Json(name = "transform_a") val transformA: Double,
    @Json(name = "transform_b") val transformB: Double,
    @Json(name = "transform_c") val transformC: Double,
    @Json(name = "transform_d") val transformD: Double,
    @Json(name = "shadow_on") @IntToBoolean val shadowOn: Boolean?,
    @Json(name = "shadow_radius") val shadowRadiusInternal: Double?,
    @Json(name = "shadow_color") @HexColor val shadowColor: Int?,
    @Json(name = "shadow_opacity") val shadowOpacity: Double?,
    @Json(name = "shadow_offset_width") val shadowOffsetWidthInternal: Double?,
    @Json(name = "shadow_offset_height") val shadowOffsetHeightInternal: Double?,
    @Json(name = "cutout_id") val cutoutId: Long? = null,
    @Json(name = "cutout_url") val cutoutUri: Uri? = null,
    @Json(name = "filter") val filter: String? = null
) : Parcelable {

    /** Degrees, clockwise. */
    val rotation: Float get() = Math.toDegrees(atan2(transformB, transformA)).toFloat()

    /** The scale, negative when the overlay is flipped. */
    val scaleX: Float get() = (transformA * transformD - transformB * transformC).toFloat()

    val shadowRadius: Double
        get() = shadowRadiusInternal?.let { it / IOS_SHADOW_BLUR_RADIUS_MAX * SHADOW_BLUR_RADIUS_RANGE.endInclusive }
            ?: DEFAULT_SHADOW_BLUR_RADIUS.toDouble()

    val shadowOffsetWidth: Double get() = shadowOffsetWidthInternal?.let(::toShadowOffset) ?: defaultShadowOffset

    val shadowOffsetHeight: Double get() = shadowOffsetHeightInternal?.let(::toShadowOffset) ?: defaultShadowOffset

    private val defaultShadowOffset: Double
        get() = (if (type == OverlayType.TEXT) DEFAULT_SHADOW_OFFSET_TEXT else DEFAULT_SHADOW_OFFSET_ARTWORK).toDouble()

    private fun toShadowOffset(offset: Double) = offset / IOS_SHADOW_OFFSET_MAX * SHADOW_OFFSET_RANGE.endInclusive

    override fun describeContents(): Int = 0

    /** createFromParcel reads the fields back in this order; an int flag precedes each nullable one. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(type.name)
        dest.writeString(nameKey)
        dest.writeDouble(centerPositionX)
        dest.writeDouble(centerPositionY)
        dest.writeInt(color)
        dest.writeString(fontName)
        dest.writeDouble(fontPointSize)
        dest.writeString(textAlignment)
        dest.writeValue(lineHeightMultiple)
        dest.writeDouble(height)
        dest.writeDouble(width)
        dest.writeDouble(transformA)
        dest.writeDouble(transformB)
        dest.writeDouble(transformC)
        dest.writeDouble(transformD)
        dest.writeValue(shadowOn)
        dest.writeValue(shadowRadiusInternal)
        dest.writeValue(shadowColor)
        dest.writeValue(shadowOpacity)
        dest.writeValue(shadowOffsetWidthInternal)
        dest.writeValue(shadowOffsetHeightInternal)
        dest.writeValue(cutoutId)
        dest.writeParcelable(cutoutUri, flags)
        dest.writeString(filter)
    }

    class Creator : Parcelable.Creator<OverlayDetails> {
        private val loader = OverlayDetails::class.java.classLoader

        override fun createFromParcel(source: Parcel): OverlayDetails = OverlayDetails(
            text = source.readString(),
            type = OverlayType.valueOf(source.readString()!!),
            nameKey = source.readString(),
            centerPositionX = source.readDouble(),
            centerPositionY = source.readDouble(),
            color = source.readInt(),
            fontName = source.readString()!!,
            fontPointSize = source.readDouble(),
            textAlignment = source.readString()!!,
            lineHeightMultiple = source.readValue(loader) as Double?,
            height = source.readDouble(),
            width = source.readDouble(),
            transformA = source.readDouble(),
            transformB = source.readDouble(),
            transformC = source.readDouble(),
            transformD = source.readDouble(),
            shadowOn = source.readValue(loader) as Boolean?,
            shadowRadiusInternal = source.readValue(loader) as Double?,
            shadowColor = source.readValue(loader) as Int?,
            shadowOpacity = source.readValue(loader) as Double?,
            shadowOffsetWidthInternal = source.readValue(loader) as Double?,
            shadowOffsetHeightInternal = source.readValue(loader) as Double?,
            cutoutId = source.readValue(loader) as Long?,
            cutoutUri = source.readParcelable(loader),
            filter = source.readString()
        )

        override fun newArray(size: Int): Array<OverlayDetails?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverlayDetails> = Creator()
    }
}
