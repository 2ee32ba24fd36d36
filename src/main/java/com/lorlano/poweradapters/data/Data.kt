package com.lorlano.poweradapters.data

import com.lorlano.poweradapters.DataObservable
import com.lorlano.poweradapters.DataObserver

/**
 * Items that load while observed, telling their observers of each change, of loading starting and ending, and of
 * errors.
 */
abstract class Data<T> : Iterable<T> {
    internal val dataObservable = DataObservable()
    private val stateObservers = mutableListOf<DataStateObserver>()
    private var observerCount = 0

    abstract val size: Int

    abstract operator fun get(position: Int): T

    fun isEmpty() = size == 0

    /** Whether a load is under way. */
    var isLoading = false
        protected set(value) {
            if (field == value) return
            field = value
            stateObservers.toList().forEach { it.onLoadingChange() }
        }

    /** Loads the items again; the current ones stay until the new ones arrive. */
    open fun refresh() {}

    override fun iterator(): Iterator<T> = List(size, ::get).iterator()

    fun registerDataObserver(observer: DataObserver) {
        dataObservable.observers += observer
        observerAdded()
    }

    fun unregisterDataObserver(observer: DataObserver) {
        if (dataObservable.observers.remove(observer)) observerRemoved()
    }

    fun registerStateObserver(observer: DataStateObserver) {
        stateObservers += observer
        observerAdded()
    }

    fun unregisterStateObserver(observer: DataStateObserver) {
        if (stateObservers.remove(observer)) observerRemoved()
    }

    private fun observerAdded() {
        if (observerCount++ == 0) onFirstObserverRegistered()
    }

    private fun observerRemoved() {
        if (--observerCount == 0) onLastObserverUnregistered()
    }

    protected open fun onFirstObserverRegistered() {}

    protected open fun onLastObserverUnregistered() {}

    protected fun notifyError(error: Throwable) = stateObservers.toList().forEach { it.onError(error) }
}

/** Hears a data's loading start and end, and its errors. */
interface DataStateObserver {
    fun onLoadingChange()

    fun onError(error: Throwable)
}

/** The items of this list. */
fun <T> List<T>.toData(): Data<T> = object : Data<T>() {
    override val size get() = this@toData.size

    override fun get(position: Int) = this@toData[position]
}
