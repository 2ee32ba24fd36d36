/*
 * A vertical LinearLayout that inflates its own child layout, pads itself evenly, and shows a
 * title, a message and two slideshow image views. The title, message and their colors come from
 * XML attributes at construction and can be changed later through the properties. Image paths and
 * intervals are passed straight to the two child slideshows, which are looked up by id on every
 * call. Because inflation happens in init, every lookup in the setters depends on the constructor
 * having run.
 */
package com.prineno.landing

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.lorlano.daggie.injector
import com.prineno.R
import com.prineno.kotlin.observableIfChanged
import com.prineno.kotlin.setTextOrHide
import com.prineno.widget.CustomTextView
import com.prineno.widget.SlideshowImageView

class IntroSlideshowContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Assigning title sends the text to titleView through setTextOrHide.
     */
    var title by observableIfChanged<CharSequence?>(null) { _, it ->
        val view = findViewById<CustomTextView>(R.id.titleView)
        view.setTextOrHide(it)
    }

    var message by observableIfChanged<CharSequence?>(null) { _, it ->
        val view = findViewById<CustomTextView>(R.id.messageView)
        view.setTextOrHide(it)
    }

    init {
        context.injector.inject(this)

        // Inflation attaches the layout's children to this view, so every findViewById here and in
        // the setters needs it to run first.
        inflate(context, R.layout.intro_slideshow_container, this)
        orientation = VERTICAL
        // With clipping off, children may draw outside their own bounds and over the padding.
        clipChildren = false
        clipToPadding = false

        val padding = resources.getDimensionPixelSize(R.dimen.intro_slideshow_container_padding)
        setPadding(padding, padding, padding, padding)

        // Attribute indices within R.styleable.IntroContainer: 0 message, 1 message color, 2 title, 3 title color
        context.obtainStyledAttributes(attrs, R.styleable.IntroContainer, defStyle, 0).let { a ->
            try {
                // This fallback is used for either color attribute the XML leaves unset.
                val defaultColor = ContextCompat.getColor(context, R.color.intro_card_text_color)
                // Setting the property, not the view, keeps the stored title and the shown text in
                // step.
                title = a.getString(2)
                findViewById<CustomTextView>(R.id.titleView).setTextColor(
                        a.getColor(3, defaultColor)
                )
                message = a.getString(0)
                findViewById<CustomTextView>(R.id.messageView).setTextColor(
                        a.getColor(1, defaultColor)
                )
            } finally {
                // Recycling in finally hands the TypedArray back even if a lookup throws.
                a.recycle()
            }
        }
    }

    fun setTopImagePaths(vararg paths: String) {
        // An empty argument list hides the slideshow: setTopImagePaths() hides it, and
        // setTopImagePaths("a", "b") shows it with two images.
        findViewById<SlideshowImageView>(R.id.topSlideshowImageView).isGone = paths.isEmpty()
        findViewById<SlideshowImageView>(R.id.topSlideshowImageView).imagePaths = paths.toList()
    }

    fun setBottomImagePaths(vararg paths: String) {
        findViewById<SlideshowImageView>(R.id.bottomSlideshowImageView).isGone = paths.isEmpty()
        findViewById<SlideshowImageView>(R.id.bottomSlideshowImageView).imagePaths = paths.toList()
    }

    /**
     * The interval is forwarded unchanged, with no range check here.
     */
    fun setTopIntervalMillis(intervalMillis: Long) {
        findViewById<SlideshowImageView>(R.id.topSlideshowImageView).intervalMillis = intervalMillis
    }

    fun setBottomIntervalMillis(intervalMillis: Long) {
        findViewById<SlideshowImageView>(R.id.bottomSlideshowImageView).intervalMillis = intervalMillis
    }
}
