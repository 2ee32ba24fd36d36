/*
 * Finds the navigation stack of the nearest StackFragment ancestor, searching outward from the
 * immediate parent.
 */
@file:JvmName("NavigationStackKt")

package com.prineno

import androidx.fragment.app.Fragment
import kotlin.sequences.Sequence

val Fragment.parentFragments: Sequence<Fragment> get() = generateSequence(parentFragment) { it.parentFragment }

val Fragment.navigationStack: NavigationStack
    get() {
        // first() throws if no ancestor is a StackFragment.
        return parentFragments.filterIsInstance<StackFragment>().first().navigationStack
    }
