/*
 * Bundles the original and cropped image Uris, the crop aspect ratio and optional CropData as a
 * Parcelable. The writer and the reader must agree on the order: two Uris, the ratio, then a 0/1
 * marker, followed by the CropData only when the marker is 1.
 */
package com.prineno.crop

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.prineno.widget.AspectRatio
import kotlinx.parcelize.parcelableCreator

data class CroppedImage(
    val originalUri: Uri,
    val croppedUri: Uri,
    val croppedAspectRatio: AspectRatio,
    val croppedData: CropData? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(originalUri, flags)
        parcel.writeParcelable(croppedUri, flags)
        croppedAspectRatio.writeToParcel(parcel, flags)
        // CropData writes no null tag of its own, so this marker is what lets the reader tell that
        // the data is absent.
        if (croppedData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            croppedData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CroppedImage> {
        override fun createFromParcel(parcel: Parcel) = CroppedImage(
            parcel.readParcelable<Uri>(CroppedImage::class.java.classLoader)!!,
            parcel.readParcelable<Uri>(CroppedImage::class.java.classLoader)!!,
            parcelableCreator<AspectRatio>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else CropData.createFromParcel(parcel)
        )
        override fun newArray(size: Int) = arrayOfNulls<CroppedImage>(size)
    }
}
