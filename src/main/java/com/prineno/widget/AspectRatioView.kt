/*
 * Constraint layout that shows an aspect ratio as a text label and a preview frame shaped to that
 * ratio. Each display property is an observable delegate that redraws only when its value changes.
 * Drawing does nothing until aspectRatio is non-null. The constructor inflates the layout, then
 * takes the preview heights and label color from XML attributes, falling back to dimension and
 * color resources.
 */
package com.prineno.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.use
import com.lorlano.widget.ExtendedConstraintLayout
import com.prineno.R
import kotlin.properties.Delegates

class AspectRatioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ExtendedConstraintLayout(context, attrs) {

    var horizontalPreviewHeight: Int by updateViewIfChanged(
        resources.getDimensionPixelSize(
            R.dimen.aspect_ratio_horizontal_preview_height
        )
    )
    var verticalPreviewHeight: Int by updateViewIfChanged(
        resources.getDimensionPixelSize(
            R.dimen.aspect_ratio_vertical_preview_height
        )
    )
    var labelColor: ColorStateList? by updateViewIfChanged(
        ContextCompat.getColorStateList(
            context,
            R.color.aspect_ratio_view_text_color
        )
    )
    var aspectRatio: AspectRatio? by updateViewIfChanged(null)

    var componentsOnly: Boolean by updateViewIfChanged(false)

    /**
     * These assignments pass through the delegates, but updateView returns early because
     * aspectRatio is still null here.
     */
    init {
        inflate(context, R.layout.aspect_ratio_view, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioView, 0, 0)
        typedArray.use {
            horizontalPreviewHeight = it.getDimensionPixelSize(R.styleable.AspectRatioView_horizontalPreviewHeight, horizontalPreviewHeight)
            verticalPreviewHeight = it.getDimensionPixelSize(R.styleable.AspectRatioView_verticalPreviewHeight, verticalPreviewHeight)
            val textColor = it.getColorStateList(R.styleable.AspectRatioView_textColor)
            // A missing textColor attribute keeps the resource default instead of clearing the
            // color.
            labelColor = textColor ?: labelColor
        }
    }

    private fun <T> updateViewIfChanged(initialValue: T) =
        Delegates.observable(initialValue) { _, old, new ->
            if (old != new) updateView()
        }

    private fun updateView() {
        val aspectRatio = this.aspectRatio ?: return

        findViewById<TextView>(R.id.labelView).text = aspectRatio.name(resources, componentsOnly)
        findViewById<TextView>(R.id.labelView).setTextColor(labelColor)

        // A ratio wider than tall (factor above 1) uses the horizontal height; square or taller
        // ratios use the vertical height.
        findViewById<View>(R.id.exampleView).layoutParams.height =
            if (aspectRatio.factor > 1) horizontalPreviewHeight else verticalPreviewHeight

        // The current constraints are cloned so that only the frame ratio changes. For 16 by 9
        // this sets "W,16:9", so the frame width follows its height.
        with(ConstraintSet()) {
            clone(this@AspectRatioView)

            setDimensionRatio(
                R.id.previewFrame,
                "W,${aspectRatio.widthComponent.toInt()}:${aspectRatio.heightComponent.toInt()}"
            )

            applyTo(this@AspectRatioView)
        }
    }
}
