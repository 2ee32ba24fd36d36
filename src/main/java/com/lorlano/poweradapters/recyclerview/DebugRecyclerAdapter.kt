/*
 * Bridges a PowerAdapter to RecyclerView: counts, view creation and binding pass straight through,
 * with each of the PowerAdapter's view types mapped to a small int. An attach-state listener on
 * the RecyclerView turns observing on and off. Each time observing starts, notifyDataSetChanged
 * runs so changes made while unobserved are not lost. While observing, PowerAdapter events are
 * forwarded as RecyclerView notifications.
 */
package com.lorlano.poweradapters.recyclerview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorlano.poweradapters.Container
import com.lorlano.poweradapters.DataObserver
import com.lorlano.poweradapters.Holder
import com.lorlano.poweradapters.PowerAdapter

/**
 * A RecyclerView adapter showing this adapter. It observes this adapter while its RecyclerView is attached to a
 * window, and shows it afresh on each attach.
 */
fun PowerAdapter.toDebugRecyclerAdapter(): RecyclerView.Adapter<*> = RecyclerAdapter(this)

private class RecyclerAdapter(private val adapter: PowerAdapter) : RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {
    // Holds each distinct PowerAdapter view type once, and a type's index is the int RecyclerView
    // sees; for example types A, B, A map to 0, 1, 0.
    private val viewTypes = mutableListOf<Any>()
    private var recyclerView: RecyclerView? = null
    private var observing = false

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Passed to bindView; reports the holder's current position rather than the one it was
         * bound at.
         */
        val holder = object : Holder {
            override val position get() = bindingAdapterPosition
        }
    }

    private val observer = object : DataObserver {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            notifyItemRangeChanged(positionStart, itemCount, payload)

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)

        // RecyclerView moves one item at a time
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
            if (itemCount == 1) notifyItemMoved(fromPosition, toPosition) else notifyDataSetChanged()

        override fun onChanged() = notifyDataSetChanged()
    }

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = setObserving(true)

        override fun onViewDetachedFromWindow(v: View) = setObserving(false)
    }

    private val container = object : Container() {
        // Usable only after onAttachedToRecyclerView has stored the RecyclerView; before that the
        // !! throws.
        override fun scrollToPosition(position: Int) = recyclerView!!.scrollToPosition(position)

        override fun getItemCount() = adapter.itemCount

        override fun getViewGroup(): ViewGroup = recyclerView!!

        // Nothing encloses this container, so it is its own root.
        override fun getRootContainer(): Container = this
    }

    private fun setObserving(observing: Boolean) {
        // Repeated calls with the same value do nothing, so the observer is registered at most
        // once.
        if (observing == this.observing) return
        this.observing = observing
        if (observing) {
            adapter.registerDataObserver(observer)
            // The PowerAdapter may have changed while unobserved, so the whole list is refreshed.
            notifyDataSetChanged()
        } else {
            adapter.unregisterDataObserver(observer)
        }
    }

    override fun getItemCount() = adapter.itemCount

    override fun getItemViewType(position: Int): Int {
        val viewType = adapter.getItemViewType(position)
        val index = viewTypes.indexOf(viewType)
        if (index >= 0) return index
        viewTypes += viewType
        return viewTypes.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(adapter.newView(parent, viewTypes[viewType]))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        adapter.bindView(container, position, holder.itemView, holder.holder)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnAttachStateChangeListener(attachListener)
        // A RecyclerView already in a window gets no attach callback, so its current state is
        // applied here.
        setObserving(recyclerView.isAttachedToWindow)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnAttachStateChangeListener(attachListener)
        // Observing also stops when the adapter leaves the RecyclerView, even if that view stays
        // in a window.
        setObserving(false)
    }
}
