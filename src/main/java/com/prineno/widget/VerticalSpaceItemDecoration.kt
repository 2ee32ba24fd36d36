/*
 * Adds a bottom gap, read once from a dimension resource, below each RecyclerView item except the
 * last one in the adapter.
 */
package com.prineno.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the given dimension below every item but the last.
 */
class VerticalSpaceItemDecoration(context: Context, @DimenRes spaceRes: Int) : RecyclerView.ItemDecoration() {
    private val space = context.resources.getDimensionPixelSize(spaceRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With 5 items, positions 0 to 3 get the space and position 4 does not. A view with no
        // adapter position reports NO_POSITION, which is -1 and below the limit, so it also gets
        // the gap. The other sides of outRect are left untouched.
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) outRect.bottom = space
    }
}
