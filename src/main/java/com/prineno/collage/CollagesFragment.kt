/*
 * Passes its StackFragment base a layout, a container id, and a factory for the collage selection
 * fragment.
 */
package com.prineno.collage

import com.lorlano.daggie.Injector
import com.prineno.R
import com.prineno.StackFragment

class CollagesFragment : StackFragment(R.layout.fragment_collages, R.id.fragmentLayout, { collageSelectFragment() }) {

    override fun inject(injector: Injector) = injector.inject(this)
}
