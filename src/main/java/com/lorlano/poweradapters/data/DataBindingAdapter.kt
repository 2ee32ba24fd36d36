/*
 * Shows a Data's items with a Binder, reading size and items from the data on each call.
 */
package com.lorlano.poweradapters.data

import com.lorlano.poweradapters.binding.Binder
import com.lorlano.poweradapters.binding.BindingAdapter

/** Shows the items of [data] with [binder], observing [data] while observed. */
class DataBindingAdapter<T>(binder: Binder<T, *>, private val data: Data<T>) : BindingAdapter<T>(binder) {
    override val itemCount get() = data.size

    override fun getItem(position: Int) = data[position]

    /**
     * Data notifications reach this adapter's observers unchanged; the data is observed only while
     * this adapter is.
     */
    override fun onFirstObserverRegistered() = data.registerDataObserver(dataObservable)

    override fun onLastObserverUnregistered() = data.unregisterDataObserver(dataObservable)
}

fun <T> Data<T>.toAdapter(binder: Binder<T, *>) = DataBindingAdapter(binder, this)
