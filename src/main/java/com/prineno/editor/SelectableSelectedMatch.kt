/*
 * Matches two selectable entries when both are selected or both are not.
 */
package com.prineno.editor

/**
 * [Selectable] `selected` matcher.
 */
internal object SelectableSelectedMatch : Function2<Selectable<*>, Selectable<*>, Boolean> {
    override fun invoke(a: Selectable<*>, b: Selectable<*>): Boolean = a.isSelected == b.isSelected
}
