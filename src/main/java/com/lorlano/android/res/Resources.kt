package com.lorlano.android.res

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

/**
 * Reads a float held in a dimen resource, e.g. `<item name="x" type="dimen" format="float">1.5</item>`.
 */
fun Resources.getDouble(@DimenRes id: Int): Double = TypedValue().also { getValue(id, it, true) }.float.toDouble()

/**
 * The drawable the theme's [attr] points at, or null when the theme doesn't set it.
 */
fun Context.getDrawableByAttribute(@AttrRes attr: Int): Drawable? {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true) || value.resourceId == 0) return null
    return ContextCompat.getDrawable(this, value.resourceId)
}
