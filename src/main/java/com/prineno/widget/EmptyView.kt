/*
 * A layout for empty states that shows an optional icon, title, description and button, set from
 * XML attributes or from Kotlin properties. Each observable property pushes a new value into the
 * inflated child views only when the value changes. It hides a child whose value is 0 or blank. A
 * button click goes first to an optional callback and then to a relay that is exposed as an
 * Observable.
 */
package com.prineno.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View

import androidx.transition.TransitionManager

import com.jakewharton.rxrelay2.PublishRelay
import com.lorlano.widget.ExtendedConstraintLayout
import com.prineno.R

import io.reactivex.Observable

import kotlinx.android.synthetic.main.empty_view.view.*

import kotlin.properties.Delegates

@Suppress("unused")
class EmptyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.emptyViewStyle) : ExtendedConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Starts at 0, so an icon resource of 0 leaves the icon view as inflated. Setting 0 after any
     * other value clears the image and hides the view.
     */
    var iconResource: Int by Delegates.observable(0) { _, old, new ->
        if (new != old) {
            iconView.setImageResource(new)
            iconView.visibility = if (new != 0) View.VISIBLE else View.GONE
        }
    }

    var iconSize: Int by Delegates.observable(resources.getDimensionPixelSize(R.dimen.empty_view_icon_size_small)) { _, old, new ->
        if (new != old) {
            iconView.layoutParams.width = new
            iconView.layoutParams.height = new
            requestLayout()
        }
    }

    var iconTintList: ColorStateList? by Delegates.observable(null) { _, old, new ->
        if (new != old) {
            iconView.imageTintList = new
        }
    }

    var title: CharSequence? by Delegates.observable(null) { _, old, new ->
        if (new != old) {
            titleView.text = new
            titleView.visibility = if (new != null && !new.isBlank()) View.VISIBLE else View.GONE
        }
    }

    var description: CharSequence? by Delegates.observable(null) { _, old, new ->
        if (new != old) {
            descriptionView.text = new
            descriptionView.visibility = if (new != null && !new.isBlank()) View.VISIBLE else View.GONE
        }
    }

    var buttonText: CharSequence? by Delegates.observable(null) { _, old, new ->
        if (new != old) {
            button.text = new
            updateButtonVisibility()
        }
    }

    var isButtonVisible: Boolean by Delegates.observable(true) { _, old, new ->
        if (old != new) {
            updateButtonVisibility()
        }
    }

    var onButtonClickListener: (() -> Unit)? = null

    private val buttonClicksRelay = PublishRelay.create<Any>()

    init {
        // Must run before the attribute reads below, because every property observer touches child
        // views that this inflation creates.
        inflate(context, R.layout.empty_view, this)

        // Indices into R.styleable.EmptyView
        context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyleAttr, 0).apply {
            iconResource = getResourceId(3, iconResource)
            iconSize = getDimensionPixelSize(4, iconSize)
            iconTintList = getColorStateList(5) ?: iconTintList
            title = getString(6)
            description = getString(2)
            buttonText = getString(0)
            isButtonVisible = getBoolean(1, isButtonVisible)
            recycle()
        }

        button.setOnClickListener {
            onButtonClick()
        }

        // Lets children draw into the padding and beyond this layout's bounds.
        clipToPadding = false
        clipChildren = false
    }

    /**
     * Calls the callback before the relay emits, so relay subscribers see each click after it.
     */
    private fun onButtonClick() {
        onButtonClickListener?.invoke()
        buttonClicksRelay.accept(Unit)
    }

    /**
     * The relay delivers clicks only to current subscribers and never terminates.
     */
    fun buttonClicks(): Observable<Any> = buttonClicksRelay

    private fun updateButtonVisibility() {
        // Animates the show or hide. The button shows only with non-blank text and the flag set,
        // so the text "Retry" with the flag false stays GONE.
        TransitionManager.beginDelayedTransition(this)
        button.visibility = if (!buttonText.isNullOrBlank() && isButtonVisible) View.VISIBLE else View.GONE
    }
}
