/*
 * A RecyclerView that, when given an adapter and again each time scrolling comes to rest, jumps to
 * the first item and smooth-scrolls to the last. This gives a continuous sweep over its images.
 */
package com.prineno.feed

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider

class ImageCarouselView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // State 0 is the idle state, so every finished sweep starts the next; ViewScopeProvider
        // ends the subscription when the view detaches.
        RxRecyclerView.scrollStateChanges(this)
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribe { if (it == 0) updateScrolling() }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        if (adapter != null) updateScrolling()
    }

    /**
     * Does nothing for a null or empty adapter; with 5 items it jumps to 0 and animates to 4.
     */
    private fun updateScrolling() = adapter.let {
        val itemCount = if (it == null) 0 else it.itemCount
        if (itemCount > 0) {
            scrollToPosition(0)
            smoothScrollToPosition(itemCount - 1)
        }
    }
}
