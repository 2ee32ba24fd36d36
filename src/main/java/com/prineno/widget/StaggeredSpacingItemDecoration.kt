package com.prineno.widget

/**
 * [SpacingItemDecoration] for a staggered grid.
 */
class StaggeredSpacingItemDecoration(spacing: Int) : SpacingItemDecoration(spacing)
