/*
 * Pairs an overlay with the aspect ratio it is displayed at.
 */
package com.prineno.stickers

import com.prineno.api.models.Overlay

data class FeedOverlayItem(
    val overlay: Overlay,
    val aspectRatio: Double
)
