/*
 * Gathers every image a data response refers to.
 */
package com.prineno.data

import com.prineno.api.models.BackdropCategory
import com.prineno.api.models.Category
import com.prineno.api.models.DataResponse
import com.prineno.api.models.Overlay

private const val MAX_CONCURRENT_PRELOADS = 10

/**
 * Null lists count as empty, and toSet drops equal images, so an image shared by two categories is
 * preloaded once.
 */
internal val DataResponse.images: Set<Image>
	get() = (overlays.orEmpty().map(Overlay::thumbnailImage) + categories.orEmpty().map(Category::image) + backdropCategories.orEmpty().map(BackdropCategory::image)).toSet()
