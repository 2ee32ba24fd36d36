/*
 * Hosts a navigation stack whose first screen is a new SettingsFragment.
 */
package com.prineno.settings

import com.lorlano.daggie.Injector
import com.prineno.R
import com.prineno.StackFragment

class SettingsStackFragment : StackFragment(
    R.layout.stack_fragment,
    R.id.fragmentLayout,
    { SettingsFragment() }) {

    override fun inject(injector: Injector) {
        injector.inject(this)
    }
}
