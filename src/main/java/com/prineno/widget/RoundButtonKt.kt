/*
 * Holds the fade transition RoundButton uses when it swaps its label and spinner. Also adds Rx
 * operators that keep a button in its loading state and disable the given views while a
 * subscription is active.
 */
@file:JvmName("RoundButtonKt")

package com.prineno.widget

import android.transition.Fade
import android.transition.TransitionSet
import android.view.View
import io.reactivex.Completable
import io.reactivex.Observable

internal val transition = TransitionSet().apply {
    // Fade out and fade in play at the same time, so the label and spinner cross-fade.
    ordering = TransitionSet.ORDERING_TOGETHER
    addTransition(Fade(Fade.OUT))
    addTransition(Fade(Fade.IN))
}

fun Completable.trackLoadingState(button: RoundButton, interactiveViews: List<View>) =
        doOnSubscribe {
            button.isLoading = true
            interactiveViews.forEach { it.isEnabled = false }
        }.doFinally {
            button.isLoading = false
            interactiveViews.forEach { it.isEnabled = true }
        }

/**
 * Same as the Completable version, but loading lasts until the stream terminates or is disposed,
 * not just until the first item.
 */
fun <T: Any> Observable<T>.trackLoadingState(button: RoundButton, interactiveViews: List<View>) =
        doOnSubscribe {
            button.isLoading = true
            interactiveViews.forEach { it.isEnabled = false }
        }.doFinally {
            button.isLoading = false
            interactiveViews.forEach { it.isEnabled = true }
        }
