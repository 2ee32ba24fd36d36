/*
 * Lists the creations screen's pages as pairs of title resource and fragment factory.
 */
package com.prineno.creations

import com.prineno.R

val NAVIGATION_ITEMS: List<Pair<Int, () -> MemoriesFragment>> = listOf(
    R.string.memories to { memoriesFragment() }
)
