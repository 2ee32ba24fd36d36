package com.prineno.crop

import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.prineno.images.MAX_RES_SIZE

/**
 * Loads images as bitmaps into an ImageView, capping resolution by the available heap.
 */
class BitmapLoader<T> private constructor(private val mRequestManager: RequestManager) {

    /**
     * Loads the image to the `imageView`.
     */
    fun load(model: T?, imageView: ImageView, listener: RequestListener<Bitmap>?) {

        // Determine capped resolution depending on the size of the device and available memory.
        val res = when {
            // The measured width is 0 before layout, which the fallback below replaces with
            // MAX_RES_SIZE.
            isLowRamDevice() -> imageView.width
            else -> MAX_RES_SIZE
        }
        // Fall back to the maximum size when the view has not been measured yet.
        val resolution = if (res > 0 || res == SIZE_ORIGINAL) res else MAX_RES_SIZE


        // The memory cache is skipped and only source data goes to disk, so each load decodes
        // again at the requested size.
        var options = RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(resolution, SIZE_ORIGINAL)

        if (!isLowRamDevice()) {
            // ARGB_8888 only when the heap allows; low-RAM devices keep the default decode format.
            options = options.format(DecodeFormat.PREFER_ARGB_8888)
        }

        val builder = mRequestManager
                .asBitmap()
                .load(model)
                .apply(options)
                .let { if (listener != null) it.listener(listener) else it }

        builder.into(imageView)
    }


    companion object {

        /**
         * Creates an instance of [BitmapLoader] using [RequestManager] of passed `cropView`.
         */
        fun createUsing(cropView: CropView): BitmapLoader<Uri> {
            // Requests follow the lifecycle of the view's context.
            val manager = cropView.context.let { Glide.with(it) }
            return createUsing(manager)
        }

        /**
         * Returns a bitmap loader using passed [RequestManager].
         */
        private fun createUsing(requestManager: RequestManager): BitmapLoader<Uri> {
            return BitmapLoader(requestManager)
        }

        /**
         * @return `true` if device has low amount of RAM.
         */
        fun isLowRamDevice(): Boolean {
            // Max heap in MB, e.g. 134217728 bytes gives 128, which counts as low RAM.
            val maxHeap = Runtime.getRuntime().maxMemory() / 1024 / 1024
            return maxHeap <= 128
        }
    }
}
