/*
 * Hosts the feed in a stack whose root comes from feedFragment(), and exposes the active
 * FeedFragment's title.
 */
package com.prineno.feed

import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.value
import com.prineno.R
import com.prineno.StackFragment
import com.prineno.rx.activeFragment

class FeedStackFragment : StackFragment(R.layout.fragment_feed_stack, R.id.fragmentLayout, { feedFragment() }) {

    override fun inject(injector: Injector) = injector.inject(this)

    // While a non-FeedFragment is active nothing is emitted, so the previous title stream stays
    // subscribed.
    fun title() = childFragmentManager.activeFragment(R.id.fragmentLayout)
            .filter { it.value is FeedFragment }
            .map { it.value as FeedFragment }.switchMap { it.title() }
}
