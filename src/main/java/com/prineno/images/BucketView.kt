/*
 * Row view that inflates its own layout and, whenever bucket changes to an unequal value, shows
 * the preview Uri, the name and the count.
 */
package com.prineno.images

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.prineno.R
import kotlinx.android.synthetic.main.bucket_view.view.*
import kotlin.properties.Delegates

class BucketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.bucket_view, this)
    }

    var bucket: Bucket? by Delegates.observable(null) { _, old: Bucket?, new: Bucket? ->
        if (old != new) {
            previewImageView.uri = new?.previewUri
            // A null name falls back to the camera string resource, and a null bucket clears the
            // text.
            bucketNameView.text = new?.let { it.name ?: context.getString(R.string.camera) }
            bucketCountView.text = new?.count.toString()
        }
    }
}
