/*
 * Renders a feed date header in one of three states: hidden when the date is today, a single
 * combined line, or separate date and weekday lines. Assigning either date or singleLine re-runs
 * updateView, which sets visibility, text and height from both values together, so they can be set
 * in any order. The init block inflates the child views and reads singleLine from XML attributes.
 */
package com.prineno.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.prineno.R
import com.prineno.kotlin.isToday
import com.prineno.kotlin.observableIfChanged
import com.prineno.kotlin.print
import org.joda.time.DateTime

/**
 * Shows a date or day of the week.
 */
class FeedHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // *****************************************************************************************************************
    // region Properties
    // *****************************************************************************************************************

    var date: DateTime? by observableIfChanged(null) { _, _ ->
        updateView()
    }

    /**
     * Chooses the combined singleLineView over the separate dateView and dayOfWeekView; it has no
     * effect on a header whose date is today.
     */
    var singleLine: Boolean by observableIfChanged(false) { _, _ ->
        updateView()
    }

    // endregion

    // *****************************************************************************************************************
    // region Lifecycle
    // *****************************************************************************************************************

    init {
        inflate(context, R.layout.feed_header_view, this)

        orientation = VERTICAL

        val a = context.obtainStyledAttributes(attrs, R.styleable.FeedHeaderView, 0, 0)
        try {
            // Index 0 is the first attribute of the FeedHeaderView styleable, defaulting to false
            // when the XML omits it.
            singleLine = a.getBoolean(0, false)
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            a.recycle()
        }
    }

    // endregion

    // *****************************************************************************************************************
    // region Views
    // *****************************************************************************************************************

    private fun updateView() {
        // Until a date is assigned, the view keeps its inflated state.
        val date = date ?: return
        val today = date.isToday

        // Today hides all three text views; otherwise singleLine shows only singleLineView, and
        // its absence shows only the date and weekday pair.
        findViewById<TextView>(R.id.dateView).visibility = if (today || singleLine) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.dayOfWeekView).visibility = if (today || singleLine) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.singleLineView).visibility = if (today || !singleLine) View.GONE else View.VISIBLE

        // Only the views made visible above receive text, so a today header keeps whatever text it
        // last had.
        if (!today) {
            if (singleLine) {
                findViewById<TextView>(R.id.singleLineView).text = date.print("EEEE, d MMMM")
            } else {
                findViewById<TextView>(R.id.dateView).text = date.print("d MMMM")
                findViewById<TextView>(R.id.dayOfWeekView).text = date.print("EEEE")
            }
        }

        // Collapse the header if it shows nothing.
        updateLayoutParams<ViewGroup.LayoutParams> {
            height = if (today) 1 else ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    // endregion
}
