package com.prineno.feed

import com.prineno.api.models.FeedItem
import org.joda.time.DateTime

// *********************************************************************************************************************
// region Types
// *********************************************************************************************************************

internal data class FeedGroupItem(
    val date: DateTime,
    val items: List<FeedItem>
)

// endregion
