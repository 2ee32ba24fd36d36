/*
 * Wraps an adapter so its items appear and disappear as a Boolean stream says, passing source
 * changes on only while shown. The condition is subscribed only while this adapter has observers.
 * Each change of value becomes one insert or remove of the whole source range.
 */
package com.lorlano.poweradapters.rxjava2

import com.lorlano.poweradapters.DataObserver
import com.lorlano.poweradapters.DelegatingAdapter
import com.lorlano.poweradapters.PowerAdapter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** Shows the items of this adapter only while the last value [condition] gave is true (none before the first). */
fun PowerAdapter.showOnlyWhile(condition: Observable<Boolean>): PowerAdapter = object : DelegatingAdapter(this) {
    private var shown = false
    private var disposable: Disposable? = null

    // While hidden the adapter reports zero items, so observers see it as empty.
    override val itemCount get() = if (shown) super.itemCount else 0

    // Source events are dropped while hidden, since observers already see zero items and a later
    // show inserts the whole range.
    override val sourceObserver: DataObserver = object : DataObserver {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (shown) dataObservable.onItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            if (shown) dataObservable.onItemRangeChanged(positionStart, itemCount, payload)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            if (shown) dataObservable.onItemRangeRemoved(positionStart, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            if (shown) dataObservable.onItemRangeMoved(fromPosition, toPosition, itemCount)
        }

        override fun onChanged() {
            if (shown) dataObservable.onChanged()
        }
    }

    override fun onFirstObserverRegistered() {
        super.onFirstObserverRegistered()
        // Values equal to the current state are filtered out, so repeated trues never insert the
        // range twice.
        disposable = condition.filter { it != shown }.subscribe { show ->
            val count = super.itemCount
            shown = show
            if (show) dataObservable.onItemRangeInserted(0, count) else dataObservable.onItemRangeRemoved(0, count)
        }
    }

    override fun onLastObserverUnregistered() {
        disposable?.dispose()
        super.onLastObserverUnregistered()
    }
}
