/*
 * Tracks a scale-and-rotate drag around a centre point and fades a handle icon in and out.
 * setScalingCentre records the touch's starting angle and distance from the centre, getAngle and
 * getScaleFactor measure later touch points against that state, and clearScalingCenter ends the
 * drag. While a centre is set, show and hide leave the icon alone, and setting one cancels any
 * pending delayed fade.
 */
package com.prineno.editor

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.prineno.R
import com.prineno.kotlin.angleTo
import com.prineno.kotlin.distanceFrom

private const val ANIMATION_DURATION = 300L
private const val FADE_OUT_DELAY = 3000L

class ScaleHandle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var scalingCentre: PointF? = null
    private var baseAngle = 0.0
    private var previousLength = 0.0
    private val handleImage: AppCompatImageView
    private val fadeOut = Runnable { hide() }
    var iconPadding: Int = 0
        private set
    var iconSize: Int = 0
        private set

    init {
        inflate(context, R.layout.scale_handle, this)
        handleImage = findViewById(R.id.scale_handle_image)
        val res = context.resources

        iconPadding = res.getDimensionPixelSize(R.dimen.scale_handle_icon_padding)
        handleImage.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        val params = handleImage.layoutParams as LayoutParams
        // Padding sits inside the image on both sides, so for example a 24 px icon with 8 px
        // padding gives a 40 px square.
        iconSize = res.getDimensionPixelSize(R.dimen.scale_handle_icon_size) + 2 * iconPadding
        params.width = iconSize
        params.height = iconSize
        handleImage.layoutParams = params
        updateView()
    }

    fun show() {
        removeCallbacks(fadeOut)
        // Skipped during a drag and when the icon is already fully opaque.
        if (!isScaling && handleImage.alpha < 1f) {
            handleImage.clearAnimation()
            handleImage.animate()
                .alpha(1f)
                .setDuration(ANIMATION_DURATION)
                .start()
        }
    }

    fun hide() {
        removeCallbacks(fadeOut)
        if (!isScaling && handleImage.alpha > 0f) {
            handleImage.clearAnimation()
            handleImage.animate()
                .alpha(0f)
                .setDuration(ANIMATION_DURATION)
                .start()
        }
    }

    fun hideDelayed() {
        // Reposting replaces any earlier timer, so the fade comes 3000 ms after the latest call.
        removeCallbacks(fadeOut)
        postDelayed(fadeOut, FADE_OUT_DELAY)
    }

    val isScaling: Boolean
        get() = scalingCentre != null

    fun getAngle(currentEvent: PointF): Float {
        return scalingCentre?.let {
            // Result is baseRotation plus the start angle minus the current one: base 10, start
            // 30, now 20 gives 20; with no centre it is 0.
            val angle = currentEvent.angleTo(it)
            (baseAngle - angle).toFloat()
        } ?: 0f
    }

    fun getScaleFactor(currentEvent: PointF): Float {
        return scalingCentre?.let {
            val newLength = currentEvent.distanceFrom(it)
            // The ratio is against the previous call, not the start, so each result is a step: 100
            // then 120 gives 1.2, and 120 again gives 1.
            val scale = (newLength / previousLength).toFloat()
            previousLength = newLength
            scale
        } ?: 1f
    }

    fun clearScalingCenter() {
        setScalingCentre(null, null, 0f)
    }

    fun setScalingCentre(scalingCentre: PointF?, initialTouch: PointF?, baseRotation: Float) {
        // Compared by reference, so passing the same PointF instance again keeps the recorded
        // baseline.
        if (this.scalingCentre !== scalingCentre) {
            this.scalingCentre = scalingCentre
            // A centre with no initial touch keeps the previous angle and length.
            if (scalingCentre != null && initialTouch != null) {
                val finalTouch = PointF(initialTouch.x, initialTouch.y)
                this.baseAngle = baseRotation + finalTouch.angleTo(this.scalingCentre!!)
                previousLength = this.scalingCentre!!.distanceFrom(finalTouch)
            }
            updateView()
        }
    }

    private fun updateView() {
        if (isScaling) {
            removeCallbacks(fadeOut)
        }
    }
}
