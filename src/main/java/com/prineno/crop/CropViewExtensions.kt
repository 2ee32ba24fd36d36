package com.prineno.crop

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import com.bumptech.glide.request.RequestListener

object CropViewExtensions {
    /**
     * Computes the appropriate size to scale a source image to fit a viewport,
     * preserving the aspect ratio of the source image.
     *
     * @param sourceWidth width of the source image
     * @param sourceHeight height of the source image
     * @param viewportWidth width of the viewport scaled image fits
     * @param viewportHeight height of the viewport scaled image fits
     */
    @JvmStatic
    fun computeTargetSize(
        sourceWidth: Int, sourceHeight: Int,
        viewportWidth: Int, viewportHeight: Int
    ): Rect {
        // An exact size match returns the viewport as is, with no float scaling or rounding.
        if (sourceWidth == viewportWidth && sourceHeight == viewportHeight) {
            return Rect(0, 0, viewportWidth, viewportHeight)
        }

        // expand (or contract to fill width) top and bottom to be at least as big as the viewSize
        val scale = if ((sourceWidth * viewportHeight) > (viewportWidth * sourceHeight))
            // Cross-multiplying avoids dividing. For a source 2000x1000 and a viewport 500x500,
            // 2000*500 > 500*1000, so the scale is 0.5 and the result is 1000x500, with the width
            // overflowing.
            viewportHeight.toFloat() / sourceHeight.toFloat()
        else
            viewportWidth.toFloat() / sourceWidth.toFloat()

        // Adding 0.5 before truncating rounds positive sizes to the nearest pixel.
        return Rect(
            0,
            0,
            (sourceWidth * scale + 0.5f).toInt(),
            (sourceHeight * scale + 0.5f).toInt()
        )
    }

    /**
     * Builder for loading a bitmap into a [CropView].
     */
    class LoadRequest(private val cropView: CropView) {
        private var bitmapLoader: BitmapLoader<Uri>? = null

        /**
         * Injects a custom [BitmapLoader]. If not called the default instance is used.
         */
        fun using(bitmapLoader: BitmapLoader<Uri>?): LoadRequest {
            this.bitmapLoader = bitmapLoader
            return this
        }

        /**
         * Starts asynchronously loading the specified [bitmapUri] into the view. If the view
         * has not yet been measured this will happen in a post handler.
         */
        fun load(bitmapUri: Uri?, requestListener: RequestListener<Bitmap>?) {
            val runnable = Runnable { performLoad(bitmapUri, requestListener) }
            // Zero width and height mean the view is not yet laid out, so the load is posted to
            // run later. It runs at once if either size is non-zero.
            if (cropView.width == 0 && cropView.height == 0) cropView.post(runnable)
            else runnable.run()
        }

        fun performLoad(bitmapUri: Uri?, requestListener: RequestListener<Bitmap>?) {
            // Abort if the hosting Activity is finishing
            val activity = cropView.context as? Activity
            if (activity != null && activity.isFinishing) return

            // Load the bitmap now that the view is ready
            val bitmapLoader = bitmapLoader ?: BitmapLoader.createUsing(cropView)
                .also { this.bitmapLoader = it }
            bitmapLoader.load(bitmapUri, cropView, requestListener)
        }
    }
}
