/*
 * Parcelable ratio of height and width components, with a width-over-height factor and a display
 * name.
 */
package com.prineno.widget

import android.content.res.Resources
import android.os.Parcelable
import com.prineno.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class AspectRatio(val heightComponent: Float, val widthComponent: Float, val original: Boolean = false) : Parcelable {
    constructor(heightComponent: Int, widthComponent: Int, original: Boolean = false) :
        this(heightComponent.toFloat(), widthComponent.toFloat(), original)

    companion object {
        val SQUARE = AspectRatio(1f, 1f)
    }

    /**
     * For example, width 16 and height 9 gives about 1.78; a zero height gives 0 rather than
     * infinity or NaN.
     */
    val factor
        get() = if (heightComponent != 0f) widthComponent / heightComponent else 0f

    /**
     * original takes priority over componentsOnly, which skips the square label. Components are
     * cut to Int, so 1.5 shows as 1.
     */
    fun name(resources: Resources, componentsOnly: Boolean = false) =
        when {
            original -> resources.getString(R.string.original)
            componentsOnly -> "${widthComponent.toInt()} : ${heightComponent.toInt()}"
            heightComponent == widthComponent -> resources.getString(R.string.square)
            else -> "${widthComponent.toInt()} : ${heightComponent.toInt()}"
        }
}
