/*
 * Exposes a CropView's state as a CropData snapshot read from its matrix, rotation, scale, flip
 * and position, and restores one by flipping, rotating, then positioning and scaling.
 */
@file:JvmName("CropDataKt")

package com.prineno.crop

import android.graphics.Matrix
import android.graphics.PointF

var CropView.cropData: CropData?
    get() {
        val transform: Matrix = transform
        val values = FloatArray(9)
        transform.getValues(values)
        return CropData(
            measuredHeight,
            bitmapRotation,
            scale,
            bitmapFlipped,
            position.x,
            position.y,
            values.toList()
        )
    }
    set(value) {
        if (value?.flipped == true) this.flipBitmap()
        this.rotateBitmap(value?.rotation ?: 0f)
        this.setPositionAndScale(
            value?.transformValues?.toFloatArray(),
            value?.let {
                // This recentres Y when the view height has changed: with a saved height of 1000,
                // a current height of 1200 and touchY 300, the result is 400.
                PointF(it.touchX, it.touchY + ((measuredHeight - it.cropViewHeight) / 2f))
            },
            value?.scale ?: 1f
        )
    }
