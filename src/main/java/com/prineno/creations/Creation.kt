/*
 * Holds one saved creation: its created and optional original image URIs, flags and an optional
 * cloud photo. It implements Parcelable so it can be passed in a fragment's arguments Bundle.
 */
package com.prineno.creations

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.prineno.api.models.Photo

data class Creation(
  val localId: String,
  val createdUri: Uri,
  val originalUri: Uri?,
  val isNewCollage: Boolean = false,
  val cloudPhoto: Photo? = null,
  val saveToGallery: Boolean = false
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(localId)
    parcel.writeParcelable(createdUri, flags)
    parcel.writeParcelable(originalUri, flags)
    parcel.writeInt(if (isNewCollage) 1 else 0)
    // A 0 or 1 marker comes before the photo so that createFromParcel knows whether Photo fields
    // follow.
    if (cloudPhoto == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      cloudPhoto.writeToParcel(parcel, flags)
    }
    parcel.writeInt(if (saveToGallery) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Creation> {
    override fun createFromParcel(parcel: Parcel): Creation {
      // Reads fields in the exact order writeToParcel wrote them. localId and createdUri must be
      // non-null here, while originalUri may be null.
      return Creation(
          parcel.readString()!!,
          parcel.readParcelable<Uri>(Creation::class.java.classLoader)!!,
          parcel.readParcelable<Uri>(Creation::class.java.classLoader),
          parcel.readInt() != 0,
          if (parcel.readInt() == 0) null else Photo.CREATOR.createFromParcel(parcel),
          parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<Creation?> {
      return arrayOfNulls(size)
    }
  }
}
