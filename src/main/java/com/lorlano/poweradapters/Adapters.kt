/*
 * Builds PowerAdapters from other adapters. ConcatAdapter lays its parts end to end, mapping
 * positions down to parts and passing part notifications up, shifted by each part's current
 * offset. NestedAdapter is a ConcatAdapter whose parts alternate one outer item and that item's
 * child adapter; it builds them only while observed and rebuilds them from the outer adapter's
 * notifications.
 */
package com.lorlano.poweradapters

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.lorlano.poweradapters.binding.Binder
import com.lorlano.poweradapters.binding.ListBindingAdapter
import kotlin.math.min

/** A binder that inflates [layoutResource] (also its view type) and binds each item with [bind]. */
fun <T, V : View> binder(
    @LayoutRes layoutResource: Int,
    bind: V.(container: Container, item: T, holder: Holder) -> Unit
): Binder<T, V> = Binder.create(layoutResource) { container, item, view, holder -> view.bind(container, item, holder) }

fun <T> List<T>.toAdapter(binder: Binder<T, *>): PowerAdapter = ListBindingAdapter(binder, this)

/**
 * Each item of this adapter is followed by the items of the adapter that [childAdapter] makes for its position.
 * A child adapter is made when its item is inserted or changed, reading the item at the position notified.
 */
fun PowerAdapter.nest(childAdapter: (position: Int) -> PowerAdapter): PowerAdapter = NestedAdapter(this, childAdapter)

/** The view type at [position], or null where there is no item. */
fun PowerAdapter.getItemViewTypeSafely(position: Int): Any? =
    if (position in 0 until itemCount) getItemViewType(position) else null

/**
 * Items inserted at position 0 scroll the container (the one last bound) to its start, so they show;
 * with [onlyWhenAtStart], only when it was showing its start already.
 */
fun PowerAdapter.ensureItemsInsertedAtStartAreVisible(onlyWhenAtStart: Boolean): PowerAdapter = object : DelegatingAdapter(this) {
    // Root container of the last bind; while it is null, insertions scroll nothing.
    private var container: Container? = null

    // Only insertions are handled here; all other notifications pass straight on.
    override val sourceObserver: DataObserver = object : DataObserver by dataObservable {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            val container = container
            // Read before the insertion passes on, so it reflects the scroll position before the
            // new items arrive.
            val atStart = container != null &&
                !container.viewGroup.canScrollVertically(-1) && !container.viewGroup.canScrollHorizontally(-1)
            dataObservable.onItemRangeInserted(positionStart, itemCount)
            // With onlyWhenAtStart and the list scrolled down, items inserted at 0 leave the
            // scroll alone.
            if (positionStart == 0 && container != null && (atStart || !onlyWhenAtStart)) container.scrollToStart()
        }
    }

    override fun bindView(container: Container, position: Int, view: View, holder: Holder) {
        this.container = container.rootContainer
        super.bindView(container, position, view, holder)
    }
}

/** Shows the items of [parts] one after another, and passes their notifications on, offset, while observed. */
internal open class ConcatAdapter(parts: List<PowerAdapter>) : PowerAdapter() {
    protected val parts = parts.toMutableList()
    private val partObservers = HashMap<PowerAdapter, DataObserver>()
    /**
     * The part that last reported each view type, used by newView. A type that was never reported
     * makes newView throw, and equal types from two parts go to whichever part reported last.
     */
    private val viewTypeParts = HashMap<Any, PowerAdapter>()

    override val itemCount get() = parts.sumOf { it.itemCount }

    /** Position of the first item of [part]. */
    protected fun offsetOf(part: PowerAdapter) = parts.takeWhile { it !== part }.sumOf { it.itemCount }

    /**
     * With part counts 2 and 3, position 3 is position 1 of the second part; positions at or past
     * itemCount throw.
     */
    private inline fun <R> at(position: Int, f: (part: PowerAdapter, partPosition: Int) -> R): R {
        var p = position
        for (part in parts) {
            if (p < part.itemCount) return f(part, p)
            p -= part.itemCount
        }
        throw IndexOutOfBoundsException("Position $position of $itemCount")
    }

    override fun getItemViewType(position: Int) = at(position) { part, p ->
        part.getItemViewType(p).also { viewTypeParts[it] = part }
    }

    override fun newView(parent: ViewGroup, viewType: Any) = viewTypeParts.getValue(viewType).newView(parent, viewType)

    override fun bindView(container: Container, position: Int, view: View, holder: Holder) = at(position) { part, p ->
        part.bindView(container, p, view, object : Holder {
            // The offset is subtracted at each read, so it stays right as parts before this one
            // change.
            override val position get() = holder.position - offsetOf(part)
        })
    }

    /**
     * Parts are observed only while this adapter is.
     */
    override fun onFirstObserverRegistered() = parts.forEach(::observe)

    override fun onLastObserverUnregistered() = parts.forEach(::stopObserving)

    protected fun observe(part: PowerAdapter) {
        // Offsets are taken at notification time, counting the parts before this one as they stand
        // then.
        val observer = object : DataObserver {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                dataObservable.onItemRangeInserted(offsetOf(part) + positionStart, itemCount)

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                dataObservable.onItemRangeChanged(offsetOf(part) + positionStart, itemCount, payload)

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                dataObservable.onItemRangeRemoved(offsetOf(part) + positionStart, itemCount)

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                dataObservable.onItemRangeMoved(offsetOf(part) + fromPosition, offsetOf(part) + toPosition, itemCount)

            override fun onChanged() = dataObservable.onChanged()
        }
        partObservers[part] = observer
        part.registerDataObserver(observer)
    }

    protected fun stopObserving(part: PowerAdapter) {
        partObservers.remove(part)?.let(part::unregisterDataObserver)
    }
}

/** Parts: item 0 of [outer], the child adapter of item 0, item 1, its child adapter, ... Built while observed. */
private class NestedAdapter(
    private val outer: PowerAdapter,
    private val childAdapter: (position: Int) -> PowerAdapter
) : ConcatAdapter(emptyList()) {

    /** The item of [outer] that this part stands for. */
    private inner class OuterItem : PowerAdapter() {
        /**
         * Recomputed from this item's index in parts on each read: index 4 is outer position 2.
         */
        val position get() = parts.indexOf(this) / 2

        override val itemCount get() = 1

        /**
         * The position passed in is always 0, since this part has one item.
         */
        override fun getItemViewType(position: Int) = outer.getItemViewType(this.position)

        override fun newView(parent: ViewGroup, viewType: Any) = outer.newView(parent, viewType)

        override fun bindView(container: Container, position: Int, view: View, holder: Holder) =
            outer.bindView(container, this.position, view, holder)
    }

    private val outerObserver = object : DataObserver {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = insert(positionStart, itemCount)

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = remove(positionStart, itemCount)

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            for (position in positionStart until positionStart + itemCount) {
                // The outer item's row changes with its payload, then its child adapter is
                // replaced.
                dataObservable.onItemRangeChanged(offsetOf(parts[2 * position]), 1, payload)
                val old = parts[2 * position + 1]
                // Read from the old child before it is replaced.
                val offset = offsetOf(old)
                val oldCount = old.itemCount
                stopObserving(old)
                val new = childAdapter(position)
                parts[2 * position + 1] = new
                observe(new)
                // Zero-count notifications are dropped, so only one of the insert and remove below
                // reaches observers: an old child of 3 items at offset 5 and a new one of 1 give
                // changed(5, 1) and removed(6, 2).
                val common = min(oldCount, new.itemCount)
                dataObservable.onItemRangeChanged(offset, common, null)
                dataObservable.onItemRangeInserted(offset + common, new.itemCount - common)
                dataObservable.onItemRangeRemoved(offset + common, oldCount - common)
            }
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            // Moved outer items come back with new OuterItems and new child adapters.
            remove(fromPosition, itemCount)
            insert(toPosition, itemCount)
        }

        override fun onChanged() {
            // Rebuilt from the outer adapter, then reported as one whole change.
            clear()
            build()
            dataObservable.onChanged()
        }
    }

    private fun insert(positionStart: Int, itemCount: Int) {
        // Taken before parts are added; past the last outer item, the rows go at the end.
        val offset = if (2 * positionStart < parts.size) offsetOf(parts[2 * positionStart]) else this.itemCount
        // Children are made for positions the outer adapter already holds.
        val added = (positionStart until positionStart + itemCount).flatMap { listOf(OuterItem(), childAdapter(it)) }
        parts.addAll(2 * positionStart, added)
        added.forEach(::observe)
        // Counts rows: inserting 2 outer items with children of 3 and 0 items inserts 1+3+1+0 = 5.
        dataObservable.onItemRangeInserted(offset, added.sumOf { it.itemCount })
    }

    private fun remove(positionStart: Int, itemCount: Int) {
        // A view of parts, so clearing it removes the range from parts; offset and count are read
        // before that.
        val removed = parts.subList(2 * positionStart, 2 * (positionStart + itemCount))
        val offset = offsetOf(removed[0])
        val count = removed.sumOf { it.itemCount }
        removed.forEach(::stopObserving)
        removed.clear()
        dataObservable.onItemRangeRemoved(offset, count)
    }

    private fun build() {
        // Outer position p sits at part indices 2p and 2p+1.
        for (position in 0 until outer.itemCount) parts += listOf(OuterItem(), childAdapter(position))
        parts.forEach(::observe)
    }

    private fun clear() {
        parts.forEach(::stopObserving)
        parts.clear()
    }

    override fun onFirstObserverRegistered() {
        // Replaces ConcatAdapter's version: the outer adapter is registered on, and build observes
        // the parts. Until observed, parts are empty and itemCount is 0.
        outer.registerDataObserver(outerObserver)
        build()
    }

    override fun onLastObserverUnregistered() {
        outer.unregisterDataObserver(outerObserver)
        clear()
    }
}
