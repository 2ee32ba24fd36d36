package com.prineno.stickers

import androidx.core.os.bundleOf

import com.prineno.api.models.FeedItem

private const val ARG_FEED_ITEM = "feedItem"

/**
 * Passes the item through fragment arguments so that it survives the fragment being recreated.
 */
fun stickerFeedItemFragment(feedItem: FeedItem) = StickerFeedItemFragment().apply {
    arguments = bundleOf(ARG_FEED_ITEM to feedItem)
}
