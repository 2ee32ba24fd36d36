/*
 * Pairs an item with whether it is currently selected.
 */
package com.prineno.editor

internal data class Selectable<out T : Any>(val item: T, val isSelected: Boolean)
