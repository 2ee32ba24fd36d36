/*
 * Round-ended button view that inflates its own layout with a label and a loading spinner, drawn
 * over a RippleDrawable whose background layer is a GradientDrawable. Each public property is an
 * observable delegate. When the value actually changes, it pushes the new value into the child
 * views or the drawable. init reads the XML attributes into those properties and then applies the
 * colors and visibility once more itself. The corner radius follows the height on every size
 * change, so the ends stay semicircular.
 */
package com.prineno.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.prineno.R
import kotlinx.android.synthetic.main.round_button.view.*
import kotlin.properties.Delegates

class RoundButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var backgroundColor: ColorStateList? by Delegates.observable(
            ContextCompat.getColorStateList(context, R.color.round_button_background_default)) { _, old, new ->
        if (new != old) {
            updateBackgroundColor()
        }
    }

    var foregroundColor: ColorStateList? by Delegates.observable(
            ContextCompat.getColorStateList(context, R.color.round_button_foreground_default)) { _, old, new ->
        if (new != old) {
            updateForegroundColor()
        }
    }

    var text: CharSequence? by Delegates.observable<CharSequence?>(null) { _, old, new ->
        if (new != old) {
            labelView.text = new
            updateIcon()
        }
    }

    var isLoading: Boolean by Delegates.observable(false) { _, old, new ->
        if (new != old) {
            updateVisibilities()
        }
    }

    var icon: Drawable? by Delegates.observable<Drawable?>(null) { _, old, new ->
        if (new != old) {
            updateIcon()
        }
    }

    /**
     * Lazy, so the dimension resource is read only once, when an icon update first needs it.
     */
    private val iconPadding: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.rounded_button_icon_padding) }
    private val backgroundLayerDrawable: GradientDrawable

    init {
        ConstraintLayout.inflate(context, R.layout.round_button, this)

        setBackgroundResource(R.drawable.rounded_button)

        // The background drawable must be a RippleDrawable with a GradientDrawable layer under
        // android.R.id.background, or construction throws ClassCastException. This layer must be
        // assigned before the attribute reads, because the color observers use it.
        backgroundLayerDrawable = (background as RippleDrawable)
                .findDrawableByLayerId(android.R.id.background) as GradientDrawable

        // Indices into R.styleable.RoundButton: 0 icon, 1 text, 2 background color, 3 foreground color
        context.obtainStyledAttributes(attrs, R.styleable.RoundButton, 0, 0).run {
            try {
                // The Elvis operator keeps the default when an attribute is absent. Reassigning an
                // equal value fires no observer.
                backgroundColor = getColorStateList(2) ?: backgroundColor
                foregroundColor = getColorStateList(3) ?: foregroundColor
                text = getText(1) ?: text
                icon = getDrawable(0) ?: icon
            } finally {
                recycle()
            }
        }

        // These calls are needed because unchanged defaults never trigger the observers. Without
        // them, the default colors and the initial visibility would never reach the drawable or
        // the views.
        updateBackgroundColor()
        updateForegroundColor()
        updateVisibilities()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateCornerRadius()
    }

    /**
     * Resolves the string resource and goes through the text property, so the icon padding is
     * updated too.
     */
    fun setText(@StringRes stringResource: Int) {
        text = resources.getString(stringResource)
    }

    internal fun updateBackgroundColor() {
        backgroundLayerDrawable.setColor(backgroundColor)
    }

    internal fun updateForegroundColor() {
        labelView.setTextColor(foregroundColor)
        // The spinner is tinted with the same color as the text, so both follow foregroundColor.
        loadingView.indeterminateTintList = foregroundColor
    }

    internal fun updateIcon() {
        labelView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        // Padding applies only when the label has visible text. For example, null or " " gives 0,
        // while "Save" gives iconPadding.
        labelView.compoundDrawablePadding = if (text?.isNotBlank() == true) iconPadding else 0
    }

    internal fun updateVisibilities() {
        // Uses the shared fade set to animate, within this layout, the visibility changes made
        // just after it.
        TransitionManager.beginDelayedTransition(this, transition)
        loadingView.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
        labelView.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
    }

    private fun updateCornerRadius() {
        // For example, a height of 48 px gives a radius of 24 px, which makes each end a half
        // circle.
        backgroundLayerDrawable.cornerRadius = height / 2f
    }
}
