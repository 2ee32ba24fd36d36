package com.prineno.editor.canvas

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.prineno.api.models.OverlayType

/**
 * Contains all information necessary to recreate an overlay.
 */
data class BPCanvasOverlayDetails(
    /**
     * The overlay type.
     */
    val type: OverlayType,
    /**
     * The value associated with the overlay.
     */
    val value: String?,
    /**
     * Extra data associated with the overlay.
     */
    val extra: String?,
    /**
     * Whether or not the color wheel is disabled for this overlay.
     */
    val colorWheelDisabled: Boolean,
    /**
     * Whether or not this overlay can be flipped.
     */
    val flippable: Boolean,
    /**
     * How many degrees this overlay is rotated.
     */
    val rotationAngle: Float,
    /**
     * The current size of this overlay relative to what the desired size is.
     */
    val scale: Float,
    /**
     * How wide this overlay should be.
     */
    val desiredWidth: Int,
    /**
     * How tall this overlay should be.
     */
    val desiredHeight: Int,
    /**
     * How wide this overlay is.
     */
    val currentWidth: Int,
    /**
     * How tall this overlay is.
     */
    val currentHeight: Int,
    /**
     * The distance between the left-hand edge of the canvas and the overlay.
     */
    val currentLeftOffset: Int,
    /**
     * The distance between the top edge of the canvas and the overlay.
     */
    val currentTopOffset: Int,
    /**
     * The alignment index of this overlay.
     */
    val alignmentIndex: Int,
    /**
     * The color associated with this overlay.
     */
    val color: Int,
    /**
     * Whether or not this overlay should have a shadow.
     */
    val shouldShowShadow: Boolean,
    /**
     * The shadow radius.
     */
    val shadowRadius: Float,
    /**
     * The shadow color.
     */
    val shadowColor: Int,
    /**
     * The shadow opacity.
     */
    val shadowOpacity: Float,
    /**
     * The shadow's x-offset.
     */
    val shadowOffsetWidth: Float,
    /**
     * The shadow's y-offset.
     */
    val shadowOffsetHeight: Float,
    /**
     * If this overlay is a cutout, an ID associated with that cutout.
     */
    val cutoutId: Long? = null,
    /**
     * If this overlay is a cutout, a URI pointing to the photo from which this overlay
     * was created.
     */
    val cutoutUrl: Uri? = null
) : Parcelable {

    class Creator : Parcelable.Creator<BPCanvasOverlayDetails> {
        /**
         * Fields must be read in exactly the order writeToParcel writes them. A Parcel carries no
         * field names, so any mismatch shifts every later value.
         */
        override fun createFromParcel(source: Parcel): BPCanvasOverlayDetails {
            // The type travels as its enum name, so renaming a constant makes older parcels throw
            // IllegalArgumentException here. The name is never written as null, hence the
            // assertion.
            val type = OverlayType.valueOf(source.readString()!!)
            val value = source.readString()
            val extra = source.readString()
            // Booleans travel as 1 or 0; any non-zero value reads as true.
            val colorWheelDisabled = source.readInt() != 0
            val flippable = source.readInt() != 0
            val rotationAngle = source.readFloat()
            val scale = source.readFloat()
            val desiredWidth = source.readInt()
            val desiredHeight = source.readInt()
            val currentWidth = source.readInt()
            val currentHeight = source.readInt()
            val currentLeftOffset = source.readInt()
            val currentTopOffset = source.readInt()
            val alignmentIndex = source.readInt()
            val color = source.readInt()
            val shouldShowShadow = source.readInt() != 0
            val shadowRadius = source.readFloat()
            val shadowColor = source.readInt()
            val shadowOpacity = source.readFloat()
            val shadowOffsetWidth = source.readFloat()
            val shadowOffsetHeight = source.readFloat()
            // Presence flag: the long follows only when this is non-zero. Reading without the
            // check would take the next field as the ID.
            val shouldHaveCutoutId = source.readInt() != 0
            val cutoutId = if (shouldHaveCutoutId) source.readLong() else null
            // The class loader lets readParcelable resolve Uri; a null written on the other side
            // comes back as null.
            val cutoutUri = source.readParcelable<Uri>(BPCanvasOverlayDetails::class.java.classLoader)

            return BPCanvasOverlayDetails(
                type, value, extra, colorWheelDisabled, flippable, rotationAngle, scale,
                desiredWidth, desiredHeight, currentWidth, currentHeight, currentLeftOffset,
                currentTopOffset, alignmentIndex, color, shouldShowShadow, shadowRadius,
                shadowColor, shadowOpacity, shadowOffsetWidth, shadowOffsetHeight, cutoutId,
                cutoutUri
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<BPCanvasOverlayDetails>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BPCanvasOverlayDetails> = Creator()
    }

    override fun describeContents() = 0

    /**
     * Keep this order in step with createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type.name)
        dest.writeString(this.value)
        dest.writeString(this.extra)
        dest.writeInt(if (this.colorWheelDisabled) 1 else 0)
        dest.writeInt(if (this.flippable) 1 else 0)
        dest.writeFloat(this.rotationAngle)
        dest.writeFloat(this.scale)
        dest.writeInt(this.desiredWidth)
        dest.writeInt(this.desiredHeight)
        dest.writeInt(this.currentWidth)
        dest.writeInt(this.currentHeight)
        dest.writeInt(this.currentLeftOffset)
        dest.writeInt(this.currentTopOffset)
        dest.writeInt(this.alignmentIndex)
        dest.writeInt(this.color)
        dest.writeInt(if (this.shouldShowShadow) 1 else 0)
        dest.writeFloat(this.shadowRadius)
        dest.writeInt(this.shadowColor)
        dest.writeFloat(this.shadowOpacity)
        dest.writeFloat(this.shadowOffsetWidth)
        dest.writeFloat(this.shadowOffsetHeight)

        // Copied to a local so the smart cast to Long holds.
        val cutoutId = this.cutoutId
        if (cutoutId == null) {
            // Parcel has no nullable long, so a 0/1 flag precedes the value.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(cutoutId)
        }

        // writeParcelable records the class name and accepts null, unlike the inline overlay
        // writes in BPCanvasData.
        dest.writeParcelable(this.cutoutUrl, flags)
    }
}
