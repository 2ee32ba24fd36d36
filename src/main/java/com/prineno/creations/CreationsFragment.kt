/*
 * Hosts the creations tab by giving StackFragment its layout, the fragmentLayout container id and
 * a CreationListFragment factory.
 */
package com.prineno.creations

import com.lorlano.daggie.Injector
import com.prineno.R
import com.prineno.StackFragment

class CreationsFragment :
    StackFragment(R.layout.fragment_creations, R.id.fragmentLayout, { creationListFragment() }) {
  override fun inject(injector: Injector) = injector.inject(this)
}
