/*
 * Matches two selectable entries when their wrapped values are equal, whatever their selection.
 */
package com.prineno.editor

/**
 * [Selectable] `item` matcher.
 */
internal object SelectableItemMatch : Function2<Selectable<*>, Selectable<*>, Boolean> {
    override fun invoke(a: Selectable<*>, b: Selectable<*>): Boolean = a.item == b.item
}
