/*
 * An abstract LinearLayout base for editor overlays. Subclasses supply their dimensions, type,
 * value and extra text, and react to changes through open hooks. The color and alignment setters
 * store the new value and call onColorChanged or onAlignmentChanged only when it differs from the
 * old one. scaleOverlayBy calls onScaleChanged for any factor other than 1. Each shadow property
 * calls updateShadow on a real change.
 */
package com.prineno.editor

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.LinearLayout
import com.prineno.api.models.OverlayType
import kotlin.properties.Delegates

abstract class OverlayCommon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    open val flippable: Boolean = false

    var staticLayoutMode: Boolean = false

    internal var alignment: Alignment = Alignment.CENTER

    open val imageScale: Float = 1f

    /**
     * Starts at -1. Assigning the value it already holds does not call onColorChanged.
     */
    var color: Int = -1
        set(value) {
            if (field != value) {
                field = value
                onColorChanged(value)
            }
        }

    /**
     * This scale builds up through scaleOverlayBy. Writing it directly skips onScaleChanged.
     */
    var overlayScale: Float = 1f

    // Each shadow property triggers a shadow update only when its value actually changes.
    var shouldShowShadow: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) updateShadow()
    }
    var shadowXOffset: Float by Delegates.observable(0f) { _, oldValue, newValue ->
        if (oldValue != newValue) updateShadow()
    }
    var shadowYOffset: Float by Delegates.observable(0f) { _, oldValue, newValue ->
        if (oldValue != newValue) updateShadow()
    }
    var shadowBlurRadius: Float by Delegates.observable(0f) { _, oldValue, newValue ->
        if (oldValue != newValue) updateShadow()
    }
    var shadowColor: Int by Delegates.observable(Color.BLACK) { _, oldValue, newValue ->
        if (oldValue != newValue) updateShadow()
    }
    var shadowOpacity: Float by Delegates.observable(1f) { _, oldValue, newValue ->
        if (oldValue != newValue) updateShadow()
    }

    abstract val desiredDimensions: PointF

    abstract val extra: String?

    abstract val type: OverlayType

    abstract val value: String?

    // Out-of-range indices fall back to centered alignment.
    fun setAlignment(index: Int) {
        val alignments = Alignment.values()
        if (index >= 0 && index < alignments.size) {
            setAlignment(alignments[index])
        } else {
            setAlignment(Alignment.CENTER)
        }
    }

    /**
     * Both overloads end here. For example, setting CENTER on an overlay that is already centered
     * calls no hook.
     */
    fun setAlignment(alignment: Alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment
            onAlignmentChanged(alignment)
        }
    }

    /**
     * The factor is relative, not absolute. From 2, scaleOverlayBy(1.5f) gives 3 and passes 3 to
     * onScaleChanged. A factor of exactly 1 changes nothing and calls no hook.
     */
    fun scaleOverlayBy(scale: Float) {
        if (scale != 1f) {
            overlayScale *= scale
            onScaleChanged(overlayScale)
        }
    }

    /**
     * Passes the bounds straight to the inherited layout. Subclasses may override it to adjust
     * them first.
     */
    open fun performLayout(l: Int, t: Int, r: Int, b: Int) {
        super.layout(l, t, r, b)
    }

    open fun flip() {}

    open fun onAlignmentChanged(alignment: Alignment) {}

    open fun onColorChanged(color: Int) {}

    open fun onScaleChanged(scale: Float) {}

    abstract fun setShadowDefaults()

    open fun updateShadow() {}
}
