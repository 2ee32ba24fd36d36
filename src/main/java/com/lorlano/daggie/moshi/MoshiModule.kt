package com.lorlano.daggie.moshi

import com.lorlano.daggie.Ordered
import com.lorlano.daggie.sortedValues
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.multibindings.ElementsIntoSet
import javax.inject.Singleton

@Module
@JvmSuppressWildcards
class MoshiModule {
    @Provides
    @ElementsIntoSet
    internal fun defaultOrderedJsonAdapterFactories(): Set<Ordered<JsonAdapter.Factory>> = emptySet()

    @Provides
    @ElementsIntoSet
    internal fun defaultUnorderedJsonAdapterFactories(): Set<JsonAdapter.Factory> = emptySet()

    @Provides
    @ElementsIntoSet
    internal fun defaultOrderedMoshiBuilderConfigurators(): Set<Ordered<(Moshi.Builder) -> Unit>> = emptySet()

    @Provides
    @ElementsIntoSet
    internal fun defaultUnorderedMoshiBuilderConfigurators(): Set<(Moshi.Builder) -> Unit> = emptySet()

    /**
     * Moshi asks its factories in the order they were added: ordered ones first, by order.
     */
    @Provides
    @Singleton
    internal fun moshi(
        orderedJsonAdapterFactories: Set<Ordered<JsonAdapter.Factory>>,
        unorderedJsonAdapterFactories: Set<JsonAdapter.Factory>,
        orderedConfigurators: Set<Ordered<(Moshi.Builder) -> Unit>>,
        unorderedConfigurators: Set<(Moshi.Builder) -> Unit>
    ): Moshi = Moshi.Builder().apply {
        orderedJsonAdapterFactories.sortedValues().forEach { add(it) }
        unorderedJsonAdapterFactories.forEach { add(it) }
        orderedConfigurators.sortedValues().forEach { it(this) }
        unorderedConfigurators.forEach { it(this) }
    }.build()
}
