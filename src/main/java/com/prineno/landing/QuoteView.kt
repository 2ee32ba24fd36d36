/*
 * Inflates quote_view into this ConstraintLayout, then reads a quote string and an
 * approved-sticker flag from the QuoteView styled attributes to fill quoteTextView and pick
 * between circleView and backgroundView. After each measure pass it copies its own measured size
 * onto backgroundView's layout params while that view is still unmeasured.
 */
package com.prineno.landing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.prineno.R
import kotlinx.android.synthetic.main.quote_view.view.*

class QuoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.quote_view, this)

        // Setup based on the attributes.
        context.obtainStyledAttributes(attrs, R.styleable.QuoteView, defStyleAttr, 0).run {
            try {
                quoteTextView.text = getString(0)

                // Set the icon accordingly.
                val isApprovedSticker = getBoolean(1, false)
                // Exactly one of the two views shows; the flag defaults to false, so
                // backgroundView is visible when the attribute is absent.
                circleView.visibility = if (isApprovedSticker) View.VISIBLE else View.GONE
                backgroundView.visibility = if (isApprovedSticker) View.GONE else View.VISIBLE
            } finally {
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        refreshBackgroundSize()
    }

    /** Gives the not yet measured background view this view's measured size. */
    private fun refreshBackgroundSize() {
        // Applies only while this view has a nonzero size and the background is still 0x0; for
        // example, measuring 300x120 sets the background params to 300x120.
        if (measuredWidth > 0 && measuredHeight > 0 && backgroundView.measuredHeight == 0 && backgroundView.measuredWidth == 0) {
            backgroundView.layoutParams.apply {
                width = measuredWidth
                height = measuredHeight
            }
        }
    }
}
