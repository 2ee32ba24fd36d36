package com.lorlano.poweradapters

/** Collects views and adapters, in order, into one adapter. */
@AdapterMarker
class AdapterBuilder {
    private val adapters = mutableListOf<PowerAdapter>()

    fun addView(viewFactory: ViewFactory) {
        adapters += ViewAdapter(viewFactory)
    }

    fun addAdapter(adapter: PowerAdapter) {
        adapters += adapter
    }

    fun build(): PowerAdapter = ConcatAdapter(adapters.toList())
}
