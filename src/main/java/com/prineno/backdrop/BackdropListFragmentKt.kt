/*
 * Builds list fragments with their argument bundle and gives each backdrop a width-to-height
 * ratio.
 */
package com.prineno.backdrop

import androidx.core.os.bundleOf
import com.prineno.api.models.Backdrop

private const val ARG_CATEGORY_ID = "categoryId"
private const val ARG_OVERLAY_ID = "overlayId"

fun backdropListFragment(categoryId: String, overlayId: String? = null) = BackdropListFragment().apply {
    arguments = bundleOf(
        ARG_CATEGORY_ID to categoryId,
        ARG_OVERLAY_ID to overlayId
    )
}

/**
 * For example, 1200 by 800 gives 1.5; a zero height yields a non-finite value instead of throwing.
 */
val Backdrop.aspectRatio get() = baseWidth.toDouble() / baseHeight
