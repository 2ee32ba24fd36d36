package com.lorlano.android.support

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.lorlano.android.res.getDrawableByAttribute

/**
 * Shows the theme's up arrow; a tap calls [onClick] with [activity].
 */
fun Toolbar.setUpNavigation(activity: Activity, onClick: (Activity) -> Unit) = setUpNavigation { onClick(activity) }

/**
 * Shows the theme's up arrow; a tap calls [onClick].
 */
fun Toolbar.setUpNavigation(onClick: () -> Unit) {
    navigationIcon = context.getDrawableByAttribute(androidx.appcompat.R.attr.homeAsUpIndicator)
    setNavigationOnClickListener { onClick() }
}

fun Toolbar.removeUpNavigation() {
    navigationIcon = null
    setNavigationOnClickListener(null)
}
