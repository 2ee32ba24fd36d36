/*
 * Keeps isVisible equal to being attached and shown, and calls onVisibleChanged only when that
 * value flips. Attachment and any visibility change of this view or an ancestor recompute it, and
 * detaching clears it.
 */
package com.lorlano.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A FrameLayout that knows whether it is visible: attached and shown (it and every parent VISIBLE).
 * [onVisibleChanged] follows each change.
 */
open class ExtendedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isVisible = false
        private set

    protected open fun onVisibleChanged() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateVisible()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // isAttachedToWindow still reads true during this callback, so the flag is cleared
        // directly instead of through updateVisible.
        if (isVisible) {
            isVisible = false
            onVisibleChanged()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateVisible()
    }

    private fun updateVisible() {
        val visible = isAttachedToWindow && isShown
        if (visible != isVisible) {
            isVisible = visible
            onVisibleChanged()
        }
    }
}
