package com.lorlano.daggie.glide

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * An ImageView that loads its [model] through Glide; null clears it.
 */
open class RemoteImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    @DrawableRes
    private var placeholderResource = 0

    /**
     * Anything Glide has a loader for: a Uri, or a model the app registers.
     */
    var model: Any? = null
        set(value) {
            field = value
            if (value == null) Glide.with(this).clear(this) else Glide.with(this).load(value).placeholder(placeholderResource).into(this)
        }

    var uri: Uri?
        get() = model as? Uri
        set(value) {
            model = value
        }

    /**
     * The drawable shown while the next [model] loads; 0 for none.
     */
    fun setPlaceholderResource(@DrawableRes resource: Int) {
        placeholderResource = resource
    }
}
