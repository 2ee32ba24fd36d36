package com.lorlano.poweradapters.data.internal

import com.lorlano.poweradapters.SimpleDataObserver
import com.lorlano.poweradapters.data.Data
import com.lorlano.poweradapters.data.DataStateObserver

/** Hears the changes, loading and errors of [datas] while [isEnabled]; observing them makes them load. */
abstract class DataWatcher {
    private var observed = emptySet<Data<*>>()

    var datas: Iterable<Data<*>> = emptyList()
        set(value) {
            field = value.toList()
            update()
        }

    var isEnabled = false
        set(value) {
            field = value
            update()
        }

    open fun onDataChange() {}

    open fun onDataLoadingChange() {}

    open fun onDataError(t: Throwable) {}

    private val dataObserver = object : SimpleDataObserver() {
        override fun onChanged() = onDataChange()
    }

    private val stateObserver = object : DataStateObserver {
        override fun onLoadingChange() = onDataLoadingChange()

        override fun onError(error: Throwable) = onDataError(error)
    }

    /** Observes newly watched datas before letting go of the others, so a data watched still keeps loading. */
    private fun update() {
        val watched = if (isEnabled) datas.toSet() else emptySet()
        (watched - observed).forEach {
            it.registerDataObserver(dataObserver)
            it.registerStateObserver(stateObserver)
        }
        (observed - watched).forEach {
            it.unregisterDataObserver(dataObserver)
            it.unregisterStateObserver(stateObserver)
        }
        observed = watched
    }
}
