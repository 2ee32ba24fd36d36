/*
 * Holds the data for an upload that is still pending: ids, image URIs, background, overlays,
 * sizes, border, filter and collage. It flattens all of it into an Android Parcel. writeToParcel
 * writes the fields in a fixed order, and Creator.createFromParcel must read them back in exactly
 * that order, because a Parcel is read by position and carries no field names. Nested backdrop,
 * overlay and collage objects are written inline by their own writeToParcel.
 */
package com.prineno.cloudupload

import android.graphics.Point
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.prineno.api.models.ApiOverlayDetails
import com.prineno.api.models.Backdrop
import com.prineno.collage.Collage
import kotlinx.parcelize.parcelableCreator

data class PendingUpload(
    val serverId: String?,
    val localId: String,
    val createdUri: Uri,
    val thumbnailUri: Uri,
    val originalUri: Uri?,
    val backgroundColor: Int?,
    val backdrop: Backdrop?,
    val overlays: List<ApiOverlayDetails>,
    val canvasSize: Point,
    val bitmapSize: Point,
    val borderWidth: Int,
    val borderColor: Int,
    val filterName: String,
    val collage: Collage,
    val backgroundType: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serverId)
        parcel.writeString(localId)
        parcel.writeParcelable(createdUri, flags)
        parcel.writeParcelable(thumbnailUri, flags)
        parcel.writeParcelable(originalUri, flags)
        // Nullable values are preceded by a presence flag
        if (backgroundColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(backgroundColor)
        }
        if (backdrop == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Written inline with no class name, so the reader must call Backdrop.CREATOR directly
            // rather than readParcelable.
            backdrop.writeToParcel(parcel, flags)
        }
        // Count prefix: with two overlays the parcel holds 2 followed by two overlay records, and
        // the reader loops exactly that many times.
        parcel.writeInt(overlays.size)
        for (overlay in overlays) {
            overlay.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(canvasSize, flags)
        parcel.writeParcelable(bitmapSize, flags)
        parcel.writeInt(borderWidth)
        parcel.writeInt(borderColor)
        parcel.writeString(filterName)
        // Also inlined; the read side rebuilds it with the parcelize creator for Collage at the
        // same position.
        collage.writeToParcel(parcel, flags)
        parcel.writeString(backgroundType)
    }

    /**
     * 0 declares that the flattened contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PendingUpload> {
        override fun createFromParcel(parcel: Parcel): PendingUpload {
            val serverId = parcel.readString()
            // Values written from non-null properties are asserted with !!, so a null read here
            // throws NullPointerException.
            val localId = parcel.readString()!!
            val createdUri = parcel.readParcelable<Uri>(PendingUpload::class.java.classLoader)!!
            val thumbnailUri = parcel.readParcelable<Uri>(PendingUpload::class.java.classLoader)!!
            val originalUri = parcel.readParcelable<Uri>(PendingUpload::class.java.classLoader)

            // A flag of 0 means no color int follows, so the next int read is already the backdrop
            // flag.
            val backgroundColor: Int? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }

            val backdrop: Backdrop? = if (parcel.readInt() == 0) {
                null
            } else {
                Backdrop.CREATOR.createFromParcel(parcel)
            }

            val overlaysCount = parcel.readInt()
            val overlays: MutableList<ApiOverlayDetails> = ArrayList(overlaysCount)
            for (i in 0 until overlaysCount) {
                overlays.add(ApiOverlayDetails.CREATOR.createFromParcel(parcel))
            }

            val canvasSize = parcel.readParcelable<Point>(PendingUpload::class.java.classLoader)!!
            val bitmapSize = parcel.readParcelable<Point>(PendingUpload::class.java.classLoader)!!
            val borderWidth = parcel.readInt()
            val borderColor = parcel.readInt()
            val filterName = parcel.readString()!!
            val collage = parcelableCreator<Collage>().createFromParcel(parcel)
            val backgroundType = parcel.readString()!!

            return PendingUpload(
                serverId, localId, createdUri, thumbnailUri, originalUri, backgroundColor, backdrop,
                overlays, canvasSize, bitmapSize, borderWidth, borderColor, filterName, collage, backgroundType
            )
        }

        override fun newArray(size: Int): Array<PendingUpload?> {
            // Supplies typed arrays of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PendingUpload> = Creator()
    }
}
