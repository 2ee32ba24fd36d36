package com.lorlano.daggie.okhttp

import android.content.Context
import com.lorlano.daggie.Ordered
import com.lorlano.daggie.sortedValues
import dagger.Module
import dagger.Provides
import dagger.multibindings.ElementsIntoSet
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.File
import javax.inject.Singleton

private const val CACHE_SIZE = 10L * 1024 * 1024

@Module
@JvmSuppressWildcards
class OkHttpModule {
    @Provides
    @ElementsIntoSet
    internal fun defaultOrderedOkHttpClientBuilderConfigurators(): Set<Ordered<(OkHttpClient.Builder) -> Unit>> = emptySet()

    @Provides
    @ElementsIntoSet
    internal fun defaultUnorderedOkHttpClientBuilderConfigurators(): Set<(OkHttpClient.Builder) -> Unit> = emptySet()

    @Provides
    @ElementsIntoSet
    internal fun defaultOrderedInterceptors(): Set<Ordered<Interceptor>> = emptySet()

    @Provides
    @ElementsIntoSet
    internal fun defaultUnorderedInterceptors(): Set<Interceptor> = emptySet()

    @Provides
    @ElementsIntoSet
    internal fun defaultOrderedNetworkInterceptors(): Set<Ordered<Interceptor>> = emptySet()

    @Provides
    @ElementsIntoSet
    internal fun defaultUnorderedNetworkInterceptors(): Set<Interceptor> = emptySet()

    /**
     * Interceptors run in the order they were added: ordered ones first, by order.
     */
    @Provides
    @Singleton
    internal fun okHttpClient(
        context: Context,
        orderedConfigurators: Set<Ordered<(OkHttpClient.Builder) -> Unit>>,
        unorderedConfigurators: Set<(OkHttpClient.Builder) -> Unit>,
        orderedInterceptorEntries: Set<Ordered<Interceptor>>,
        unorderedInterceptorEntries: Set<Interceptor>,
        orderedNetworkInterceptorEntries: Set<Ordered<Interceptor>>,
        unorderedNetworkInterceptorEntries: Set<Interceptor>
    ): OkHttpClient = OkHttpClient.Builder().apply {
        cache(cache(context))
        orderedInterceptorEntries.sortedValues().forEach { addInterceptor(it) }
        unorderedInterceptorEntries.forEach { addInterceptor(it) }
        orderedNetworkInterceptorEntries.sortedValues().forEach { addNetworkInterceptor(it) }
        unorderedNetworkInterceptorEntries.forEach { addNetworkInterceptor(it) }
        orderedConfigurators.sortedValues().forEach { it(this) }
        unorderedConfigurators.forEach { it(this) }
    }.build()

    @Provides
    @Singleton
    internal fun cache(context: Context) = Cache(File(context.cacheDir, "okhttp"), CACHE_SIZE)
}
