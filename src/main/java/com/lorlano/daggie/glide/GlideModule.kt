package com.lorlano.daggie.glide

import android.app.Application
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import dagger.Module
import dagger.Provides
import dagger.multibindings.ElementsIntoSet
import dagger.multibindings.IntoSet
import okhttp3.OkHttpClient
import java.io.InputStream

@Module
@JvmSuppressWildcards
class GlideModule {
    @Provides
    @ElementsIntoSet
    internal fun defaultGlideBuilderConfigurators(): Set<(GlideBuilder) -> Unit> = emptySet()

    @Provides
    @ElementsIntoSet
    internal fun defaultRegistryConfigurators(): Set<(Registry) -> Unit> = emptySet()

    /**
     * Glide fetches URLs with the app's OkHttpClient.
     */
    @Provides
    @IntoSet
    internal fun registryConfigurator(okHttpClient: OkHttpClient): (Registry) -> Unit = {
        it.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))
    }

    /**
     * Builds Glide with the builder configurators, then hands its registry to the registry ones.
     */
    @Provides
    @IntoSet
    internal fun initializer(
        glideBuilderConfigurators: Set<(GlideBuilder) -> Unit>,
        registryConfigurators: Set<(Registry) -> Unit>
    ): (Application) -> Unit = { application ->
        Glide.init(application, GlideBuilder().apply { glideBuilderConfigurators.forEach { it(this) } })
        val registry = Glide.get(application).registry
        registryConfigurators.forEach { it(registry) }
    }
}
