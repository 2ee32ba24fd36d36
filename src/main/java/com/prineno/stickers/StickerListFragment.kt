package com.prineno.stickers

import androidx.core.os.bundleOf

private const val ARG_CATEGORY_ID = "categoryId"
private const val ARG_OVERLAY_ID = "overlayId"

fun stickerListFragment(
    categoryId: String,
    overlayId: String? = null
) = StickerListFragment().apply {
    // A null overlayId is still written under its key, as a null value.
    arguments = bundleOf(ARG_CATEGORY_ID to categoryId, ARG_OVERLAY_ID to overlayId)
}
