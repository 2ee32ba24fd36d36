package com.prineno.feed

import com.lorlano.poweradapters.ViewFactory

// *********************************************************************************************************************
// region Types
// *********************************************************************************************************************

/**
 * Tells the feed to insert a header component, optionally built by [viewFactory].
 */
data class FeedHeaderItem(val viewFactory: ViewFactory? = null)

// endregion
