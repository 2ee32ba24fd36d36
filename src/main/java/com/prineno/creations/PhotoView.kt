/*
 * Shows one photo's thumbnail inside an inflated layout with a selectable foreground, clipped to
 * its background's outline. Assigning `photo` loads the thumbnail into the inner image view and
 * sets that view's constraint ratio, so the cell's height follows the photo's shape.
 */
package com.prineno.creations

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorlano.android.res.getDrawableByAttribute
import com.lorlano.daggie.glide.RemoteImageView
import com.lorlano.widget.ExtendedConstraintLayout
import com.prineno.R
import com.prineno.api.models.Photo
import kotlin.properties.Delegates

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ExtendedConstraintLayout(context, attrs) {

    /**
     * Acts only when the new value is non-null and differs from the old one, so assigning null
     * keeps the previous image on screen.
     */
    var photo: Photo? by Delegates.observable<Photo?>(null) { _, old, new ->
        if (new != null && new != old) {
            // A photo with `preSubPhoto == true` is forced square ("1.0"); otherwise an
            // aspectRatio of 1.5 becomes the ratio string "1.5".
            findViewById<RemoteImageView>(R.id.imageView).uri = new.thumbnailUri
            (findViewById<RemoteImageView>(R.id.imageView).layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    if (new.preSubPhoto == true) "1.0" else new.aspectRatio.toString()
            // The layout params were changed in place, so a layout pass is requested to make the
            // new ratio take effect.
            findViewById<RemoteImageView>(R.id.imageView).requestLayout()
        }
    }

    /**
     * Inflation happens here, before any outside code can set `photo`, so the observer's lookups
     * of the image view can succeed.
     */
    init {
        inflate(context, R.layout.creation_list_fragment_photo_view, this)
        setBackgroundResource(R.drawable.creation_list_fragment_photo_view_background)
        foreground = context.getDrawableByAttribute(R.attr.selectableItemBackground)
        clipToOutline = true
    }
}
