/*
 * Passes StackFragment the stickers layout, the fragmentLayout container id and a lambda creating
 * the categories fragment.
 */
package com.prineno.backdrop

import com.lorlano.daggie.Injector
import com.prineno.R
import com.prineno.StackFragment

class BackdropsFragment : StackFragment(R.layout.fragment_stickers, R.id.fragmentLayout, {
    backdropCategoriesFragment()
}) {

    override fun inject(injector: Injector) = injector.inject(this)
}
