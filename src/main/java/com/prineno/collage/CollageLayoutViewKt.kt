/*
 * Default cell colour, border colour and width, and bundle keys for saved state. Only
 * DEFAULT_BORDER_COLOR is public.
 */
package com.prineno.collage

private const val DEFAULT_CELL_COLOR = 0xFF888888.toInt()

const val DEFAULT_BORDER_COLOR = 0xFFFFFFFF.toInt()
private const val DEFAULT_BORDER_WIDTH = 0

private const val KEY_SUPER_STATE = "superState"
private const val KEY_BORDER_WIDTH = "borderWidth"
private const val KEY_BORDER_COLOR = "borderColor"
private const val KEY_CELL_COLOR = "cellColor"
