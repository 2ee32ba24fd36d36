/*
 * Hosts a child navigation stack inside containerId. navigationStack is built in onCreate from the
 * child fragment manager, and onViewCreated places the root fragment built from this fragment's
 * arguments. Back presses go to the current child first, then pop the child back stack.
 */
package com.prineno

import android.os.Bundle
import android.view.View

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class StackFragment(@LayoutRes private val layoutResource: Int? = null,
                             @IdRes private val containerId: Int,
                             private val rootFragment: (arguments: Bundle?) -> Fragment) : SpringFragment(layoutResource) {
  lateinit var navigationStack: NavigationStack

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    navigationStack = NavigationStack(childFragmentManager, containerId)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Only on a fresh start, because after a restore the child fragment manager already holds its
    // fragments.
    if (savedInstanceState == null) navigationStack.replace(rootFragment(arguments))
  }

  override fun onBackPressed(): Boolean {
    val currentFragment = navigationStack.currentFragment
    return ((currentFragment as? BaseFragment)?.onBackPressed()
        ?: false) || childFragmentManager.popBackStackImmediate()
  }
}
