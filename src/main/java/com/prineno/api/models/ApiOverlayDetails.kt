/*
 * Holds one overlay's text, font, position, size, transform values, shadow settings and optional
 * cutout, built from JSON by Moshi's generated adapter and passed between Android components as a
 * Parcelable. writeToParcel flattens the fields into a Parcel in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. Nothing but that order links the
 * two, so any added, removed or reordered field must change in both places together.
 */
package com.prineno.api.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.HexColor
import com.prineno.api.adapters.IntToBoolean

/**
 * Several properties differ from their JSON keys: overlayKey becomes nameKey, positionX and
 * positionY become centerPositionX and centerPositionY, and cutoutUrl becomes cutoutUri.
 */
@JsonClass(generateAdapter = true)
data class ApiOverlayDetails(
  @Json(name = "text") val text: String?,
  @Json(name = "overlayKey") val nameKey: String?,
  @Json(name = "type") val type: OverlayType,
  @Json(name = "positionX") val centerPositionX: Double,
  @Json(name = "positionY") val centerPositionY: Double,
  @HexColor
  @Json(name = "color") val color: Int,
  @Json(name = "fontName") val fontName: String,
  @Json(name = "fontPointSize") val fontPointSize: Double,
  @Json(name = "textAlignment") val textAlignment: String,
  @Json(name = "height") val height: Double,
  @Json(name = "width") val width: Double,
  @Json(name = "transformA") val transformA: Double,
  @Json(name = "transformB") val transformB: Double,
  @Json(name = "transformC") val transformC: Double,
  @Json(name = "transformD") val transformD: Double,
  @IntToBoolean
  @Json(name = "shadowOn") val shadowOn: Boolean,
  @Json(name = "shadowRadius") val shadowRadius: Double,
  @HexColor
  @Json(name = "shadowColor") val shadowColor: Int,
  @Json(name = "shadowOpacity") val shadowOpacity: Double,
  @Json(name = "shadowOffsetWidth") val shadowOffsetWidth: Double,
  @Json(name = "shadowOffsetHeight") val shadowOffsetHeight: Double,
  @Json(name = "cutoutId") val cutoutId: Long?,
  @Json(name = "cutoutUrl") val cutoutUri: Uri?
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ApiOverlayDetails> {
      // Reads follow writeToParcel's order exactly; the !! reads throw if a null string arrives,
      // and OverlayType.valueOf throws for a name with no matching constant.
      override fun createFromParcel(source: Parcel): ApiOverlayDetails {
        return ApiOverlayDetails(
          text = source.readString(),
          nameKey = source.readString(),
          type = OverlayType.valueOf(source.readString()!!),
          centerPositionX = source.readDouble(),
          centerPositionY = source.readDouble(),
          color = source.readInt(),
          fontName = source.readString()!!,
          fontPointSize = source.readDouble(),
          textAlignment = source.readString()!!,
          height = source.readDouble(),
          width = source.readDouble(),
          transformA = source.readDouble(),
          transformB = source.readDouble(),
          transformC = source.readDouble(),
          transformD = source.readDouble(),
          shadowOn = source.readInt() != 0,
          shadowRadius = source.readDouble(),
          shadowColor = source.readInt(),
          shadowOpacity = source.readDouble(),
          shadowOffsetWidth = source.readDouble(),
          shadowOffsetHeight = source.readDouble(),
          cutoutId = if (source.readInt() != 0) source.readLong() else null,
          cutoutUri = source.readParcelable(ApiOverlayDetails::class.java.classLoader)
        )
      }

      override fun newArray(size: Int): Array<ApiOverlayDetails?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Zero reports no special contents such as file descriptors.
   */
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(text)
    dest.writeString(nameKey)
    dest.writeString(type.name)
    dest.writeDouble(centerPositionX)
    dest.writeDouble(centerPositionY)
    dest.writeInt(color)
    dest.writeString(fontName)
    dest.writeDouble(fontPointSize)
    dest.writeString(textAlignment)
    dest.writeDouble(height)
    dest.writeDouble(width)
    dest.writeDouble(transformA)
    dest.writeDouble(transformB)
    dest.writeDouble(transformC)
    dest.writeDouble(transformD)
    // Parcel has no boolean writer here, so true becomes 1 and false 0, and the reader maps any
    // nonzero value back to true.
    dest.writeInt(if (shadowOn) 1 else 0)
    dest.writeDouble(shadowRadius)
    dest.writeInt(shadowColor)
    dest.writeDouble(shadowOpacity)
    dest.writeDouble(shadowOffsetWidth)
    dest.writeDouble(shadowOffsetHeight)
    // Presence flag precedes the optional cutout id
    if (cutoutId == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      // A cutoutId of 42 writes 1 then 42, while null writes only 0, so the reader calls readLong
      // only after seeing a nonzero flag.
      dest.writeLong(cutoutId)
    }
    // The Uri may be null; the reader passes this class's class loader to rebuild it.
    dest.writeParcelable(cutoutUri, flags)
  }
}
