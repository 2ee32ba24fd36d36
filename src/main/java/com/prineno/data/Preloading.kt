package com.prineno.data

import com.prineno.api.models.DataResponse

private const val MAX_CONCURRENT_PRELOADS = 10

/**
 * The Set drops images shared between overlays and categories, so each downloads once.
 */
internal val DataResponse.images: Set<Image>
	get() = (overlays.orEmpty().map(::getThumbnailImage) + categories.orEmpty().map(::getImage) + backdropCategories.orEmpty().map(::getImage)).toSet()
