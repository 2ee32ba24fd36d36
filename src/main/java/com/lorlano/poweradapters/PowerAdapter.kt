package com.lorlano.poweradapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Items and the views that show them, whatever container shows them. Observers hear of every change
 * to the items; subclasses track their sources only while observed.
 */
abstract class PowerAdapter {
    internal val dataObservable = DataObservable()

    /** Number of items. */
    abstract val itemCount: Int

    /** Key of the kind of view the item at [position] needs: items of equal view types share views. */
    abstract fun getItemViewType(position: Int): Any

    /** Creates a view of [viewType] in [parent]. */
    abstract fun newView(parent: ViewGroup, viewType: Any): View

    /** Shows the item at [position] in [view]. */
    abstract fun bindView(container: Container, position: Int, view: View, holder: Holder)

    fun registerDataObserver(observer: DataObserver) {
        dataObservable.observers += observer
        if (dataObservable.observers.size == 1) onFirstObserverRegistered()
    }

    fun unregisterDataObserver(observer: DataObserver) {
        if (dataObservable.observers.remove(observer) && dataObservable.observers.isEmpty()) onLastObserverUnregistered()
    }

    protected open fun onFirstObserverRegistered() {}

    protected open fun onLastObserverUnregistered() {}

    /** Each item's view is put, as first child, in a view group inflated from [layoutResource]. */
    fun wrapItems(@LayoutRes layoutResource: Int): PowerAdapter = object : DelegatingAdapter(this) {
        override fun getItemViewType(position: Int): Any = layoutResource to super.getItemViewType(position)

        override fun newView(parent: ViewGroup, viewType: Any): View {
            val wrapper = LayoutInflater.from(parent.context).inflate(layoutResource, parent, false) as ViewGroup
            wrapper.addView(super.newView(wrapper, (viewType as Pair<*, *>).second!!), 0)
            return wrapper
        }

        override fun bindView(container: Container, position: Int, view: View, holder: Holder) =
            super.bindView(container, position, (view as ViewGroup).getChildAt(0), holder)
    }
}

/** An item's place in its container. */
interface Holder {
    /** Current position of the item in the adapter that bound it. */
    val position: Int
}

/** Hands each notification on to all registered observers. */
internal class DataObservable : DataObserver {
    val observers = mutableListOf<DataObserver>()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (itemCount > 0) observers.toList().forEach { it.onItemRangeInserted(positionStart, itemCount) }
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        if (itemCount > 0) observers.toList().forEach { it.onItemRangeChanged(positionStart, itemCount, payload) }
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        if (itemCount > 0) observers.toList().forEach { it.onItemRangeRemoved(positionStart, itemCount) }
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        if (itemCount > 0) observers.toList().forEach { it.onItemRangeMoved(fromPosition, toPosition, itemCount) }
    }

    override fun onChanged() = observers.toList().forEach { it.onChanged() }
}

/** Shows the items of [adapter] and passes its notifications on while observed. */
internal open class DelegatingAdapter(private val adapter: PowerAdapter) : PowerAdapter() {
    override val itemCount get() = adapter.itemCount

    override fun getItemViewType(position: Int) = adapter.getItemViewType(position)

    override fun newView(parent: ViewGroup, viewType: Any) = adapter.newView(parent, viewType)

    override fun bindView(container: Container, position: Int, view: View, holder: Holder) =
        adapter.bindView(container, position, view, holder)

    /** Hears the notifications of the wrapped adapter; by default passes them all on. */
    protected open val sourceObserver: DataObserver get() = dataObservable

    override fun onFirstObserverRegistered() = adapter.registerDataObserver(sourceObserver)

    override fun onLastObserverUnregistered() = adapter.unregisterDataObserver(sourceObserver)
}
