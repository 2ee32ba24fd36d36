/*
 * Carries a nullable name, a count and a preview Uri, and writes them to a Parcel so lists of them
 * fit in a Bundle.
 */
package com.prineno.images

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Bucket(
    val name: String?,
    val count: Int,
    val previewUri: Uri
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(count)
        out.writeParcelable(previewUri, flags)
    }

    companion object CREATOR : Parcelable.Creator<Bucket> {
        /**
         * Reads the fields in the same order writeToParcel writes them, so changing one side alone
         * misreads the values.
         */
        override fun createFromParcel(parcel: Parcel): Bucket = Bucket(
            name = parcel.readString(),
            count = parcel.readInt(),
            previewUri = parcel.readParcelable<Uri>(Bucket::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<Bucket?> = arrayOfNulls(size)
    }
}
