/*
 * Matches two selectable filter entries by name alone, so two unnamed entries count as the same.
 */
package com.prineno.editor

/**
 * [FilterItem] `name` matcher.
 */
internal object FilterNameMatch : Function2<Selectable<FilterItem>, Selectable<FilterItem>, Boolean> {
    override fun invoke(a: Selectable<FilterItem>, b: Selectable<FilterItem>): Boolean = a.item.name == b.item.name
}
