/*
 * Builds a stack fragment from the stack layout and container whose first screen is a
 * ProfileFragment.
 */
package com.prineno.profile

import com.lorlano.daggie.Injector
import com.prineno.R
import com.prineno.StackFragment

class ProfileStackFragment : StackFragment(R.layout.stack_fragment, R.id.fragmentLayout, { ProfileFragment() }) {
    override fun inject(injector: Injector) = injector.inject(this)
}
