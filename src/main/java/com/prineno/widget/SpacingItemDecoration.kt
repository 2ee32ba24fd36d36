package com.prineno.widget

import android.view.View
import com.prineno.R

/**
 * An unset or non-Boolean tag counts as true, so spacing applies by default.
 */
var View.isSpacedHorizontally: Boolean
  get() = getTag(R.id.grid_spacing_item_decoration_tag_is_spaced_horizontally) as? Boolean ?: true
  set(value) = setTag(R.id.grid_spacing_item_decoration_tag_is_spaced_horizontally, value)

var View.isSpacedVertically: Boolean
  get() = getTag(R.id.grid_spacing_item_decoration_tag_is_spaced_vertically) as? Boolean ?: true
  set(value) = setTag(R.id.grid_spacing_item_decoration_tag_is_spaced_vertically, value)
