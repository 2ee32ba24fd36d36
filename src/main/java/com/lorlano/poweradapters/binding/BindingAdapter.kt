/*
 * Binds items through a Binder: subclasses give the count and getItem, while the binder gives the
 * view type, creates views and binds each item getItem returns.
 */
package com.lorlano.poweradapters.binding

import android.view.View
import android.view.ViewGroup
import com.lorlano.poweradapters.Container
import com.lorlano.poweradapters.Holder
import com.lorlano.poweradapters.PowerAdapter

/** Shows each item with [binder]. */
abstract class BindingAdapter<T>(private val binder: Binder<T, *>) : PowerAdapter() {
    protected abstract fun getItem(position: Int): T

    /**
     * Every item has the binder's one view type, so all views are shared.
     */
    override fun getItemViewType(position: Int) = binder.viewType

    override fun newView(parent: ViewGroup, viewType: Any) = binder.newView(parent)

    override fun bindView(container: Container, position: Int, view: View, holder: Holder) =
        binder.bind(container, getItem(position), view, holder)
}

/** The items of [list]. */
class ListBindingAdapter<T>(binder: Binder<T, *>, private val list: List<T>) : BindingAdapter<T>(binder) {
    override val itemCount get() = list.size

    override fun getItem(position: Int) = list[position]
}

/** The items of [list], repeated without end (none if it is empty). */
class InfiniteListBindingAdapter<T>(binder: Binder<T, *>, private val list: List<T>) : BindingAdapter<T>(binder) {
    /**
     * Int.MAX_VALUE items stand for no end.
     */
    override val itemCount get() = if (list.isEmpty()) 0 else Int.MAX_VALUE

    /**
     * Position 7 of a 3-item list reads item 1.
     */
    override fun getItem(position: Int) = list[position % list.size]
}
