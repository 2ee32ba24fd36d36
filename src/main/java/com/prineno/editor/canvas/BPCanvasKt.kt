@file:JvmName("BPCanvasKt")

package com.prineno.editor.canvas

import android.graphics.Color

/**
 * Key strings; a reader must use the same string the writer used.
 */
private const val EXTRA_SUPER_STATE = "superState"
private const val EXTRA_CANVAS_DATA = "canvasData"

/**
 * The default overlay color.
 */
internal const val DEFAULT_OVERLAY_COLOR = Color.WHITE

/**
 * The default shadow color.
 */
internal const val DEFAULT_SHADOW_COLOR = Color.BLACK
