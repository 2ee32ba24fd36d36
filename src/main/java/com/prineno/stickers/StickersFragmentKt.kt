/*
 * Builds a StickersFragment whose argument keys match those read in its onViewCreated; either
 * argument may be null.
 */
@file:JvmName("StickersFragmentKt")

package com.prineno.stickers

import androidx.core.os.bundleOf

import com.prineno.api.models.FeedItem

private const val ARG_FEED_ITEM = "feedItem"
private const val ARG_CATEGORY_ID = "categoryId"

fun stickersFragment(
    feedItem: FeedItem? = null,
    categoryId: String? = null
) = StickersFragment().apply {
    arguments = bundleOf(ARG_FEED_ITEM to feedItem, ARG_CATEGORY_ID to categoryId)
}
