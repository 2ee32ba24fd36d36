package com.prineno.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prineno.R

/**
 * Puts [spacing] between grid items: half of it on each side of an item, on the sides its view is
 * spaced on (see [isSpacedHorizontally], [isSpacedVertically]).
 */
open class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val horizontal = if (view.isSpacedHorizontally) spacing / 2 else 0
    val vertical = if (view.isSpacedVertically) spacing / 2 else 0
    outRect.set(horizontal, vertical, horizontal, vertical)
  }
}

/**
 * An unset or non-Boolean tag counts as true, so spacing applies by default.
 */
val View.isSpacedHorizontally: Boolean
  get() = getTag(R.id.grid_spacing_item_decoration_tag_is_spaced_horizontally) as? Boolean ?: true
fun View.setSpacedHorizontally(value: Boolean) = setTag(R.id.grid_spacing_item_decoration_tag_is_spaced_horizontally, value)

val View.isSpacedVertically: Boolean
  get() = getTag(R.id.grid_spacing_item_decoration_tag_is_spaced_vertically) as? Boolean ?: true
fun View.setSpacedVertically(value: Boolean) = setTag(R.id.grid_spacing_item_decoration_tag_is_spaced_vertically, value)
