package com.prineno.crop

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.GlideException

/**
 * A helper class to contain bitmap and relevant exceptions
 */
internal data class BitmapResult(
        val bitmap: Bitmap? = null,
        val exception: GlideException? = null
)
