/*
 * Two entries match only when they hold the same thumbnail Bitmap object and the same selection
 * state.
 */
package com.prineno.editor

/**
 * [FilterItem] `thumbnail` matcher.
 */
internal object FilterThumbnailMatch : Function2<Selectable<FilterItem>, Selectable<FilterItem>, Boolean> {
    override fun invoke(a: Selectable<FilterItem>, b: Selectable<FilterItem>): Boolean =
        a.item.thumbnail == b.item.thumbnail && a.isSelected == b.isSelected
}
