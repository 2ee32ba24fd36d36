/*
 * Loads and starts a view animation from a resource, and wires optional start, end and repeat
 * callbacks through one listener. withListener can also be used on its own with an existing
 * Animation.
 */
package com.prineno.kotlin

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

fun View.startAnimation(
    animRes: Int,
    onStart: ((Animation) -> Unit)? = null,
    onEnd: ((Animation) -> Unit)? = null,
    onRepeat: ((Animation) -> Unit)? = null
): Animation {
    val animation = AnimationUtils.loadAnimation(context, animRes)
    animation.withListener(onStart, onEnd, onRepeat)
    startAnimation(animation)
    return animation
}

fun Animation.withListener(
    onStart: ((Animation) -> Unit)? = null,
    onEnd: ((Animation) -> Unit)? = null,
    onRepeat: ((Animation) -> Unit)? = null
): Animation {
    // This replaces any listener already set on this animation, and callbacks left null are
    // skipped.
    this.setAnimationListener(object : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {
            onStart?.invoke(animation)
        }

        override fun onAnimationEnd(animation: Animation) {
            onEnd?.invoke(animation)
        }

        override fun onAnimationRepeat(animation: Animation) {
            onRepeat?.invoke(animation)
        }
    })
    return this
}
