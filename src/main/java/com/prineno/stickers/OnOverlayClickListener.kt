/*
 * Callback for an overlay click, optionally with its feed item and category id.
 */
package com.prineno.stickers

import com.prineno.api.models.FeedItem
import com.prineno.api.models.Overlay

interface OnOverlayClickListener {
    fun onOverlayClick(overlay: Overlay, feedItem: FeedItem? = null, categoryId: String? = null)
}
