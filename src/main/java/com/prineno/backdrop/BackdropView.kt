/*
 * Card showing a backdrop thumbnail whose image view is sized by an aspect ratio, with both
 * properties updating the image as they change.
 */
package com.prineno.backdrop

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorlano.android.res.getDouble
import com.lorlano.daggie.glide.RemoteImageView
import com.prineno.R
import com.prineno.api.models.Backdrop
import kotlin.properties.Delegates

class BackdropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {

    /**
     * Only a change to a non-null backdrop loads the new thumbnail URL and clears the colour
     * filter; null leaves the old image shown.
     */
    var backdrop: Backdrop? by Delegates.observable(null) { _, old, new ->
        if (new != old && new != null) {
            findViewById<RemoteImageView>(R.id.imageView).run {
                uri = new.displayThumbnailUrl
                clearColorFilter()
            }
        }
    }

    /**
     * ConstraintLayout reads the ratio string, such as 1.5, as width over height; an equal value
     * skips the relayout.
     */
    var aspectRatio: Double by Delegates.observable(resources.getDouble(R.dimen.overlay_view_aspect_ratio_default)) { _, old, new ->
        if (new != old) {
            (findViewById<RemoteImageView>(R.id.imageView).layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = new.toString()
            findViewById<RemoteImageView>(R.id.imageView).requestLayout()
        }
    }

    init {
        inflate(context, R.layout.backdrop_view, this)
    }

    fun reset() {
        findViewById<RemoteImageView>(R.id.imageView).clearAnimation()
    }
}
