/*
 * Describes a backdrop item that Moshi builds from JSON through a generated adapter, with the two
 * timestamps read as seconds since the epoch through the SecondsSinceEpoch qualifier. It is also
 * Parcelable, so it can be passed between Android components. writeToParcel sets the byte layout,
 * and Creator.createFromParcel reads the same fields back in the same order. CREATOR exposes that
 * Creator to the framework, and isNew judges freshness from the creation time alone.
 */
package com.prineno.api.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.SecondsSinceEpoch
import org.joda.time.DateTime
import org.joda.time.ReadableInstant

@JsonClass(generateAdapter = true)
data class Backdrop(
        @Json(name = "id") val id: Long,
        @Json(name = "name") val name: String,
        @Json(name = "name_key") val nameKey: String,
        @Json(name = "keywords") val keywords: List<String>,
        @Json(name = "tag") val tag: String,
        @Json(name = "display_thumbnail_url") val displayThumbnailUrl: Uri,
        @Json(name = "display_thumbnail_filename") val displayThumbnailFilename: String,
        @Json(name = "background_image_url") val backgroundImageUrl: Uri,
        @Json(name = "background_image_filename") val backgroundImageFilename: String,
        @Json(name = "background_editor_image_url") val backgroundEditorImageUrl: Uri,
        @Json(name = "background_editor_image_filename") val backgroundEditorImageFilename: String,
        @Json(name = "layer_image_url") val layerImageUrl: Uri?,
        @Json(name = "layer_image_filename") val layerImageFilename: String?,
        @Json(name = "layer_editor_image_url") val layerEditorImageUrl: Uri?,
        @Json(name = "layer_editor_image_filename") val layerEditorImageFilename: String?,
        @Json(name = "base_width") val baseWidth: Int,
        @Json(name = "base_height") val baseHeight: Int,
        @Json(name = "type") val type: String,
        @Json(name = "template_id") val templateId: String?,
        @Json(name = "time_modified") @SecondsSinceEpoch val timeModified: DateTime,
        @Json(name = "time_created") @SecondsSinceEpoch val timeCreated: DateTime
) : Parcelable {
  // Hands timeCreated and the caller's instant to a two-argument isNew, so the result depends only
  // on the supplied clock and never on timeModified.
  fun isNew(now: ReadableInstant): Boolean {
    return isNew(this.timeCreated, now)
  }

  // Zero means the parcel carries no special objects such as file descriptors.
  override fun describeContents(): Int {
    return 0
  }

  // The order of these writes is the parcel layout. createFromParcel reads positionally, so a
  // field added, removed or moved here must change in the same place there, or every later read
  // takes the wrong bytes.
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(this.id)
    parcel.writeString(this.name)
    parcel.writeString(this.nameKey)
    parcel.writeStringList(this.keywords)
    parcel.writeString(this.tag)
    parcel.writeParcelable(this.displayThumbnailUrl, flags)
    parcel.writeString(this.displayThumbnailFilename)
    parcel.writeParcelable(this.backgroundImageUrl, flags)
    parcel.writeString(this.backgroundImageFilename)
    parcel.writeParcelable(this.backgroundEditorImageUrl, flags)
    parcel.writeString(this.backgroundEditorImageFilename)
    // The four layer fields may be null. writeParcelable and writeString record null, and
    // readParcelable and readString return it, so null values round-trip.
    parcel.writeParcelable(this.layerImageUrl, flags)
    parcel.writeString(this.layerImageFilename)
    parcel.writeParcelable(this.layerEditorImageUrl, flags)
    parcel.writeString(this.layerEditorImageFilename)
    parcel.writeInt(this.baseWidth)
    parcel.writeInt(this.baseHeight)
    parcel.writeString(this.type)
    parcel.writeString(this.templateId)
    // Both DateTime values travel through Java serialization, and the reader casts each back with
    // `as DateTime`.
    parcel.writeSerializable(this.timeModified)
    parcel.writeSerializable(this.timeCreated)
  }

  class Creator : Parcelable.Creator<Backdrop> {
    override fun createFromParcel(parcel: Parcel): Backdrop {
      // Each `!!` throws NullPointerException if the parcel held null for a non-null field. The
      // Uri reads use this class's class loader to resolve the stored type.
      return Backdrop(
              id = parcel.readLong(),
              name = parcel.readString()!!,
              nameKey = parcel.readString()!!,
              keywords = parcel.createStringArrayList()!!,
              tag = parcel.readString()!!,
              displayThumbnailUrl = parcel.readParcelable(Backdrop::class.java.classLoader)!!,
              displayThumbnailFilename = parcel.readString()!!,
              backgroundImageUrl = parcel.readParcelable(Backdrop::class.java.classLoader)!!,
              backgroundImageFilename = parcel.readString()!!,
              backgroundEditorImageUrl = parcel.readParcelable(Backdrop::class.java.classLoader)!!,
              backgroundEditorImageFilename = parcel.readString()!!,
              layerImageUrl = parcel.readParcelable(Backdrop::class.java.classLoader),
              layerImageFilename = parcel.readString(),
              layerEditorImageUrl = parcel.readParcelable(Backdrop::class.java.classLoader),
              layerEditorImageFilename = parcel.readString(),
              baseWidth = parcel.readInt(),
              baseHeight = parcel.readInt(),
              type = parcel.readString()!!,
              templateId = parcel.readString(),
              timeModified = parcel.readSerializable() as DateTime,
              timeCreated = parcel.readSerializable() as DateTime
      )
    }

    /**
     * The framework calls this to size arrays of Backdrop; every slot starts null.
     */
    override fun newArray(size: Int): Array<Backdrop?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Backdrop> = Creator()
  }
}
