/*
 * Carries a crop view's state (view height, rotation, scale, flip flag, touch point and a flat
 * list of transform values) as a Parcelable. writeToParcel and CREATOR.createFromParcel must keep
 * exactly the same field order, because a Parcel holds no field names. The flip flag travels as an
 * int, 1 or 0, and the list travels as a count followed by that many floats.
 */
package com.prineno.crop

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds crop parameters on an image.
 */
data class CropData(
    val cropViewHeight: Int,
    val rotation: Float,
    val scale: Float,
    val flipped: Boolean,
    val touchX: Float,
    val touchY: Float,
    val transformValues: List<Float>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cropViewHeight)
        parcel.writeFloat(rotation)
        parcel.writeFloat(scale)
        parcel.writeInt(if (flipped) 1 else 0)
        parcel.writeFloat(touchX)
        parcel.writeFloat(touchY)
        // The count tells createFromParcel how many floats to read, so an empty list writes 0 and
        // reads back as an empty list.
        parcel.writeInt(transformValues.size)
        transformValues.forEach { parcel.writeFloat(it) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CropData> {
        override fun createFromParcel(parcel: Parcel): CropData {
            val cropViewHeight = parcel.readInt()
            val rotation = parcel.readFloat()
            val scale = parcel.readFloat()
            val flipped = parcel.readInt() != 0
            val touchX = parcel.readFloat()
            val touchY = parcel.readFloat()
            val transformValuesCount = parcel.readInt()
            val transformValues = (0 until transformValuesCount)
                .map { parcel.readFloat() }
                .toMutableList()
            return CropData(
                cropViewHeight,
                rotation,
                scale,
                flipped,
                touchX,
                touchY,
                transformValues
            )
        }
        override fun newArray(size: Int) = arrayOfNulls<CropData>(size)
    }
}
