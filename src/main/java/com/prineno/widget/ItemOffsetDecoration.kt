/*
 * Gives each RecyclerView item the same inset on all four sides, read once from a dimension
 * resource.
 */
package com.prineno.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the given dimension around every item.
 */
class ItemOffsetDecoration(context: Context, @DimenRes offsetRes: Int) : RecyclerView.ItemDecoration() {
    /**
     * Resolved once at construction with getDimensionPixelSize, which yields whole pixels. Because
     * the value is stored, later resource changes are not picked up.
     */
    private val offset = context.resources.getDimensionPixelSize(offsetRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(offset, offset, offset, offset)
    }
}
