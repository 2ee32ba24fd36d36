/*
 * Blurs images in two ways. The Bitmap overload returns a result from the RenderScript Toolkit, or
 * the input itself when the radius truncates to zero. The ImageView overload applies a live
 * RenderEffect on Android S and newer and does nothing on older versions.
 */
package com.prineno.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.util.Log
import android.widget.ImageView
import com.google.android.renderscript.Toolkit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RenderscriptEngine @Inject constructor(context: Context) {

    fun blur(image: Bitmap, radius: Float): Bitmap {
        // Radius is clamped to 0..25 and truncated; zero means no blur
        val newRadius = radius.coerceIn(0f, 25f).toInt()

        if (newRadius == 0) {
            // Returns the same Bitmap object, not a copy. For example, a radius of 0.9 truncates
            // to 0.
            return image
        }

        Log.d("RenderscriptEngine", "Blur Radius: $radius, rounded: $newRadius")

        return Toolkit.blur(image, newRadius)
    }

    fun blur(imageView: ImageView, radius: Float) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Zero removes any blur applied earlier.
            if (radius == 0f) {
                imageView.setRenderEffect(null)
            }
            else {
                // Unlike the Bitmap path, the radius stays fractional here. A radius of 12.5 stays
                // 12.5, and 30 becomes 25.
                val blur: RenderEffect = RenderEffect.createBlurEffect(radius.coerceIn(0f, 25f), radius.coerceIn(0f, 25f), Shader.TileMode.CLAMP)
                imageView.setRenderEffect(blur)
            }
        }
    }
}
