package com.lorlano.poweradapters.data.rxjava2

import androidx.recyclerview.widget.DiffUtil
import com.lorlano.poweradapters.DataObserver
import com.lorlano.poweradapters.SimpleDataObserver
import com.lorlano.poweradapters.data.Data
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** Why a load runs: [IMPLICIT] when the data comes to be observed, [REFRESH] when it is asked to refresh. */
enum class LoadType { IMPLICIT, REFRESH }

/** How new contents are compared with the current ones, to tell observers what changed. */
sealed class DiffStrategy<in T> {
    internal abstract fun dispatch(old: List<T>, new: List<T>, observer: DataObserver)

    /** No comparison: any new contents change everything. */
    object None : DiffStrategy<Any?>() {
        override fun dispatch(old: List<Any?>, new: List<Any?>, observer: DataObserver) {
            if (old.isNotEmpty() || new.isNotEmpty()) observer.onChanged()
        }
    }

    /**
     * Items that [itemsEqual] pairs stay; of these, the ones [contentsEqual] tells apart changed. Removals are told
     * first, from the end, then insertions and changes from the start, so their positions are those of the new
     * contents.
     */
    class FineGrained<T>(val itemsEqual: (T, T) -> Boolean, val contentsEqual: (T, T) -> Boolean) : DiffStrategy<T>() {
        override fun dispatch(old: List<T>, new: List<T>, observer: DataObserver) {
            val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size

                override fun getNewListSize() = new.size

                override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = itemsEqual(old[oldPosition], new[newPosition])

                override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = true
            }, false)
            old.indices.filter { diff.convertOldPositionToNew(it) == DiffUtil.DiffResult.NO_POSITION }
                .runs().asReversed().forEach { (start, count) -> observer.onItemRangeRemoved(start, count) }
            new.indices.filter { diff.convertNewPositionToOld(it) == DiffUtil.DiffResult.NO_POSITION }
                .runs().forEach { (start, count) -> observer.onItemRangeInserted(start, count) }
            new.indices.filter { diff.convertNewPositionToOld(it).let { o -> o != DiffUtil.DiffResult.NO_POSITION && !contentsEqual(old[o], new[it]) } }
                .runs().forEach { (start, count) -> observer.onItemRangeChanged(start, count, null) }
        }

        /** Runs of consecutive positions, as (start, count). */
        private fun List<Int>.runs() = fold(mutableListOf<Pair<Int, Int>>()) { runs, position ->
            val last = runs.lastOrNull()
            if (last != null && last.first + last.second == position) runs[runs.lastIndex] = last.first to last.second + 1
            else runs += position to 1
            runs
        }
    }
}

/**
 * Contents that [load] gives, on the main thread, each new one compared with the last by [diffStrategy]. [load]
 * is subscribed to when the data comes to be observed ([LoadType.IMPLICIT]) and on [Data.refresh]
 * ([LoadType.REFRESH]), and disposed of when the data is no longer observed; the data is loading until it gives
 * contents, ends or fails.
 */
fun <T> observableData(load: (LoadType) -> Observable<out Collection<T>>, diffStrategy: DiffStrategy<T>): Data<T> =
    object : Data<T>() {
        private var items: List<T> = emptyList()
        private var disposable: Disposable? = null

        override val size get() = items.size

        override fun get(position: Int) = items[position]

        override fun onFirstObserverRegistered() = startLoad(LoadType.IMPLICIT)

        override fun onLastObserverUnregistered() {
            disposable?.dispose()
            disposable = null
            isLoading = false
        }

        override fun refresh() {
            if (disposable != null) startLoad(LoadType.REFRESH)
        }

        private fun startLoad(loadType: LoadType) {
            disposable?.dispose()
            isLoading = true
            disposable = load(loadType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contents ->
                    val old = items
                    items = contents.toList()
                    isLoading = false
                    diffStrategy.dispatch(old, items, dataObservable)
                }, { error ->
                    isLoading = false
                    notifyError(error)
                }, { isLoading = false })
        }
    }

fun <T> Observable<out Collection<T>>.toData(diffStrategy: DiffStrategy<T> = DiffStrategy.None): Data<T> =
    observableData({ this }, diffStrategy)

/** The contents of this data now and after each change, observing the data while subscribed to. */
fun <T> Data<T>.elements(): Observable<List<T>> = Observable.create<List<T>> { emitter ->
    val observer = object : SimpleDataObserver() {
        override fun onChanged() = emitter.onNext(toList())
    }
    registerDataObserver(observer)
    emitter.setCancellable { unregisterDataObserver(observer) }
    emitter.onNext(toList())
}.distinctUntilChanged()
