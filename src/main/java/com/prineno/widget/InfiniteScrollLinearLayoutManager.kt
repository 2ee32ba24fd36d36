/*
 * A horizontal LinearLayoutManager whose smooth scrolls move at a steady speed scaled by screen
 * density. They bring the target to the start edge, or to the end edge when reverse is set.
 * smoothScrollToPosition builds a one-off scroller that takes its scroll vector from this manager
 * and then starts it.
 */
package com.prineno.widget

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class InfiniteScrollLinearLayoutManager(private val context: Context, private val reverse: Boolean = false) :
        LinearLayoutManager(context, HORIZONTAL, reverse) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : InfiniteLinearSmoothScroller(context, reverse) {

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@InfiniteScrollLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel: at 460 dpi, 9200 / 460 gives 20 ms, so a 100 px scroll
                // lasts 2000 ms.
                return SPEED_FACTOR / displayMetrics.densityDpi
            }
        }

        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private open class InfiniteLinearSmoothScroller(context: Context, private val reverse: Boolean = false) :
            LinearSmoothScroller(context) {
        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
            val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
            val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
            // Straight-line distance: a dx of 30 and a dy of 40 give 50. A time of zero leaves the
            // action unchanged.
            val distance = Math.sqrt(((dx * dx) + (dy * dy)).toDouble()).toInt()
            val time = calculateTimeForScrolling(distance)
            if (time > 0) {
                // The offsets are negated to scroll the content opposite to the view's needed
                // move, and the linear interpolator keeps the pace steady.
                action.update(-dx, -dy, time, mLinearInterpolator)
            }
        }

        override fun getHorizontalSnapPreference(): Int = if (reverse) SNAP_TO_END else SNAP_TO_START
        override fun getVerticalSnapPreference(): Int = if (reverse) SNAP_TO_END else SNAP_TO_START
    }
}
