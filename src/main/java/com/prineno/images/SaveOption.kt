package com.prineno.images

import android.graphics.Point
import androidx.annotation.StringRes

/**
 * An image save option, with its title and summary strings and the target [size] of the saved image.
 */
data class SaveOption(@StringRes val titleRes: Int, @StringRes val summaryRes: Int, val size: Point) {

    /**
     * A size of 1080 by 1920 gives the label "1080x1920".
     */
    val dimensionLabel = "${size.x}x${size.y}"
}
