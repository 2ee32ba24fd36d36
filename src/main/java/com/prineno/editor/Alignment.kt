/*
 * Pairs each alignment with an icon, a paint alignment and a view gravity, and cycles through them
 * in declaration order.
 */
package com.prineno.editor

import android.graphics.Paint
import android.view.Gravity
import com.prineno.R

enum class Alignment(val drawable: Int, val paintAlign: Paint.Align, val gravity: Int) {
    CENTER(R.drawable.ic_editor_align_center, Paint.Align.CENTER, Gravity.CENTER),
    RIGHT(R.drawable.ic_editor_align_right, Paint.Align.RIGHT, Gravity.RIGHT or Gravity.CENTER_VERTICAL),
    LEFT(R.drawable.ic_editor_align_left, Paint.Align.LEFT, Gravity.LEFT or Gravity.CENTER_VERTICAL);

    /**
     * Wraps from LEFT (ordinal 2) back to CENTER (0) with the modulo.
     */
    fun nextAlignment(): Alignment = values()[(ordinal + 1) % values().size]

    companion object {
        fun getAlignmentIndex(name: String): Int {
            var i = values().indexOfFirst { it.name.equals(name, true) }
            // Names match case-insensitively, and an unknown name falls back to 0, CENTER.
            i = if (-1 == i) 0 else i
            return i
        }
    }
}
