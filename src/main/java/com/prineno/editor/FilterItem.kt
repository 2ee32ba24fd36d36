package com.prineno.editor

import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * [GPUImageFilter] item.
 */
internal data class FilterItem(
    val name: String?,
    val filter: GPUImageFilter?,
    val thumbnail: Bitmap? = null,
)
