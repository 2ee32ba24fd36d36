/*
 * A grid cell that shows one Overlay. Setting overlay loads its thumbnail, tints it unless
 * disableColorWheel is set, and toggles the new badge and the lock icon. aspectRatio reshapes the
 * image through its constraint dimension ratio. flip turns a flippable overlay's image about the Y
 * axis, and reset undoes this so a recycled cell starts unrotated. The companion compares identity
 * by nameKey and displayed content by thumbnail and lock state.
 */
package com.prineno.stickers

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.lorlano.android.res.getDouble
import com.lorlano.widget.ExtendedConstraintLayout
import com.prineno.R
import com.prineno.api.models.Overlay
import com.prineno.data.image
import com.prineno.data.thumbnailImage
import kotlinx.android.synthetic.main.overlay_view.view.*
import kotlin.properties.Delegates
import org.joda.time.DateTime

class OverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ExtendedConstraintLayout(context, attrs) {

    var overlay: Overlay? by Delegates.observable<Overlay?>(null) { _, oldValue, newValue ->
        if (newValue != oldValue && newValue != null) {
            imageView.image = newValue.thumbnailImage
            if (newValue.disableColorWheel) {
                imageView.clearColorFilter()
            } else {
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.overlay_view_default_tint))
            }
            val now = DateTime.now()
            // Newness is judged at bind time and is not rechecked while the same overlay stays
            // bound.
            val isNew = newValue.isNew(now)
            badgeView.text = if (isNew) context.getString(R.string._new) else null
            badgeView.isVisible = isNew
            lockView.isVisible = newValue.locked
        }
    }

    var aspectRatio: Double by Delegates.observable(resources.getDouble(R.dimen.overlay_view_aspect_ratio_default)) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            (imageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "$newValue"
            imageView.requestLayout()
        }
    }

    init {
        inflate(context, R.layout.overlay_view, this)
        background = context.getDrawable(R.drawable.overlay_view_background)
    }

    fun flip() {
        overlay?.also { if (it.flippable) {
            // A camera distance of ten times the width softens the perspective distortion of the
            // 3D turn.
            imageView.cameraDistance = width * 10f
            // Toggles between 0 and 180 degrees. Called mid-animation, rotationY is not 0, so the
            // turn heads to 0.
            val to = if (imageView.rotationY == 0f) 180f else 0f
            imageView.animate().setDuration(300).rotationY(to).start()
        }}
    }

    fun reset() {
        imageView.clearAnimation()
        imageView.animate().cancel()
        imageView.rotationY = 0f
    }

    companion object {
        fun identityEqual(a: Overlay, b: Overlay): Boolean = a.nameKey == b.nameKey
        fun contentEqual(a: Overlay, b: Overlay): Boolean = a.thumbnailUri == b.thumbnailUri && a.locked == b.locked
    }
}
