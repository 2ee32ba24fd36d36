/*
 * Overlay holds one overlay's metadata. Moshi decodes it from JSON with a generated adapter,
 * turning epoch-second timestamps into DateTime and integer flags into Booleans. Android passes it
 * between components as a Parcelable, using writeToParcel and Creator.createFromParcel. Those two
 * methods must read and write the fields in the same order.
 */
package com.prineno.api.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.IntToBoolean
import com.prineno.api.adapters.SecondsSinceEpoch
import org.joda.time.DateTime
import org.joda.time.ReadableInstant

@JsonClass(generateAdapter = true)
data class Overlay(
    @Json(name = "name")
    val name: String?,

    @Json(name = "name_key")
    val nameKey: String?,

    @Json(name = "svg_filename")
    val svgFilename: String,

    @Json(name = "svg_url")
    val svgUri: Uri,

    @Json(name = "svg_time_modified")
    @SecondsSinceEpoch
    val svgTimeModified: DateTime,

    @Json(name = "thumbnail_filename")
    val thumbnailFilename: String,

    @Json(name = "thumbnail_url")
    val thumbnailUri: Uri,

    @Json(name = "thumbnail_time_modified")
    @SecondsSinceEpoch
    val thumbnailTimeModified: DateTime,

    @Json(name = "width")
    val width: Double,

    @Json(name = "height")
    val height: Double,

    @Json(name = "time_modified")
    @SecondsSinceEpoch
    val timeModified: DateTime,

    @Json(name = "time_created")
    @SecondsSinceEpoch
    val timeCreated: DateTime,

    @Json(name = "disable_colorwheel")
    @IntToBoolean
    val disableColorWheel: Boolean,

    @Json(name = "flippable")
    @IntToBoolean
    val flippable: Boolean = false,

    @Json(name = "keywords")
    val keywords: List<String>? = null,

    @Json(name = "cutout_id")
    val cutoutId: String? = null,

    @Json(name = "cutout_url")
    val cutoutUri: Uri? = null,

    val locked: Boolean = false,

    @Json(name = "has_placeholders")
    @IntToBoolean
    val hasPlaceholders: Boolean = false,

    @Json(name = "language")
    val language: String? = null,

    @Json(name = "soft_shadow")
    @IntToBoolean
    val softShadow: Boolean? = false
) : Parcelable {

    // Set once at construction. For example, width 300 and height 200 give 1.5. A zero or negative
    // height gives null instead of Infinity or NaN.
    val aspectRatio: Double? = if (height > 0) width / height else null

    // A relative path built from svgFilename, so "star.svg" becomes "downloads/svgs/star.svg".
    val assetName: String
        get() = "downloads/svgs/$svgFilename"

    // Newness is judged by timeCreated, not by any of the modification times.
    fun isNew(now: ReadableInstant) =
        isNew(timeCreated, now)

    override fun describeContents() = 0

    // The write order here is the read order in Creator, so a field added to one must go at the
    // same position in the other. Booleans are written as 1 or 0.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(nameKey)
        out.writeString(svgFilename)
        out.writeParcelable(svgUri, flags)
        out.writeSerializable(svgTimeModified)
        out.writeString(thumbnailFilename)
        out.writeParcelable(thumbnailUri, flags)
        out.writeSerializable(thumbnailTimeModified)
        out.writeDouble(width)
        out.writeDouble(height)
        out.writeSerializable(timeModified)
        out.writeSerializable(timeCreated)
        out.writeInt(if (disableColorWheel) 1 else 0)
        out.writeInt(if (flippable) 1 else 0)
        // A null list is written with a marker, and createStringArrayList turns it back into null.
        out.writeStringList(keywords)
        out.writeString(cutoutId)
        // cutoutUri may be null, so it is read back without the non-null assertion used for the
        // other Uris.
        out.writeParcelable(cutoutUri, flags)
        out.writeInt(if (locked) 1 else 0)
        out.writeInt(if (hasPlaceholders) 1 else 0)
        out.writeString(language)
        // A presence flag precedes the value so that null survives the round trip
        if (softShadow == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (softShadow) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<Overlay> {
        /**
         * Fields are read strictly in the order written. The non-null fields use !!, so a parcel
         * holding null there throws instead of building an invalid Overlay.
         */
        override fun createFromParcel(parcel: Parcel): Overlay {
            return Overlay(
                name = parcel.readString(),
                nameKey = parcel.readString(),
                svgFilename = parcel.readString()!!,
                svgUri = parcel.readParcelable(Overlay::class.java.classLoader)!!,
                svgTimeModified = parcel.readSerializable() as DateTime,
                thumbnailFilename = parcel.readString()!!,
                thumbnailUri = parcel.readParcelable(Overlay::class.java.classLoader)!!,
                thumbnailTimeModified = parcel.readSerializable() as DateTime,
                width = parcel.readDouble(),
                height = parcel.readDouble(),
                timeModified = parcel.readSerializable() as DateTime,
                timeCreated = parcel.readSerializable() as DateTime,
                disableColorWheel = parcel.readInt() != 0,
                flippable = parcel.readInt() != 0,
                keywords = parcel.createStringArrayList(),
                cutoutId = parcel.readString(),
                cutoutUri = parcel.readParcelable(Overlay::class.java.classLoader),
                locked = parcel.readInt() != 0,
                hasPlaceholders = parcel.readInt() != 0,
                language = parcel.readString(),
                softShadow = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Overlay?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Overlay> = Creator()
    }
}
