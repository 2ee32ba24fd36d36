/*
 * Runs fade-out, bounds, transform and fade-in animations together as one transition set,
 * excluding the children of RoundButton views.
 */
package com.prineno.transition

import android.transition.ChangeBounds
import android.transition.ChangeTransform
import android.transition.Fade
import android.transition.TransitionSet

import com.prineno.widget.RoundButton

internal class TotsieTransition : TransitionSet() {

    init {
        // All four transitions run in parallel, not one after another.
        ordering = ORDERING_TOGETHER
        addTransition(Fade(Fade.OUT))
        addTransition(ChangeBounds())
        addTransition(ChangeTransform())
        addTransition(Fade(Fade.IN))
        excludeChildren(RoundButton::class.java, true)
    }
}
