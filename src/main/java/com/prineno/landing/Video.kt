/*
 * Builds the paths of a clip's .mp4 and .jpg assets from a folder and base name, plus the clip's
 * aspect ratio.
 */
package com.prineno.landing

import com.prineno.widget.AspectRatio

data class Video(
    val assetPath: String,
    val assetName: String,
    val width: Int,
    val height: Int
) {
    val videoAssetPath get() = "$assetPath/$assetName.mp4"

    val placeholderAssetPath get() = "$assetPath/$assetName.jpg"

    /**
     * Height is passed first and width second.
     */
    val aspectRatio get() = AspectRatio(height.toFloat(), width.toFloat())
}
