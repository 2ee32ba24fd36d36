package com.prineno.editor

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

/**
 * A hairline under each row of the font list but the last.
 */
internal class FontItemDecoration : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = Color.LTGRAY }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.children.filter { parent.getChildAdapterPosition(it) < state.itemCount - 1 }.forEach {
            c.drawRect(it.left.toFloat(), it.bottom - 1f, it.right.toFloat(), it.bottom.toFloat(), paint)
        }
    }
}
