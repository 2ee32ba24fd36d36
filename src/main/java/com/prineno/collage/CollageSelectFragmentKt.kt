/*
 * The aspect ratios offered by the selector, in display order, with 1:1 also used as the initial
 * choice, plus a factory for the selection fragment.
 */
package com.prineno.collage

import com.prineno.widget.AspectRatio

internal val aspect1x1 = AspectRatio(1f, 1f)

private val aspect4x3 = AspectRatio(4f, 3f)
private val aspect5x4 = AspectRatio(5f, 4f)
private val aspect7x5 = AspectRatio(7f, 5f)

internal val ASPECTS = listOf(aspect1x1, aspect4x3, aspect5x4, aspect7x5)

fun collageSelectFragment() = CollageSelectFragment()
