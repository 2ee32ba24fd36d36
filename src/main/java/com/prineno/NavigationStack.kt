/*
 * Drives fragment navigation inside one container: replace swaps the content with no back-stack
 * entry, push adds an animated entry that pop and clear undo, and currentFragment reads whatever
 * the container holds.
 */
package com.prineno

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.prineno.kotlin.defaultTag

class NavigationStack(private val fragmentManager: FragmentManager, @IdRes private val containerId: Int) {

    val currentFragment: Fragment? get() = fragmentManager.findFragmentById(containerId)

    fun replace(fragment: Fragment) {
        // Commits synchronously, so currentFragment reflects the new fragment at once.
        fragmentManager.beginTransaction().replace(containerId, fragment, fragment.defaultTag).commitNowAllowingStateLoss()
    }

    fun push(fragment: Fragment, animateIn: Boolean = true) {
        // The commit is asynchronous, so currentFragment can still return the old fragment right
        // after push; pop animations run even when animateIn is false.
        fragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .setCustomAnimations(
                if (animateIn) R.anim.fragment_horizontal_right_in else 0,
                if (animateIn) R.anim.fragment_horizontal_left_out else 0,
                R.anim.fragment_horizontal_left_in,
                R.anim.fragment_horizontal_right_out
            )
            .replace(containerId, fragment, fragment.defaultTag).addToBackStack(fragment.defaultTag).commitAllowingStateLoss()
    }

    fun pop() {
        fragmentManager.popBackStackImmediate()
    }

    fun clear() {
        // A null name with the inclusive flag pops every back-stack entry.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
