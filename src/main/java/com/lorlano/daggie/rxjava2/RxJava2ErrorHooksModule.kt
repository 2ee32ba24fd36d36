package com.lorlano.daggie.rxjava2

import android.app.Application
import com.lorlano.daggie.Ordered
import com.lorlano.daggie.slf4j.logger
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

@Module
class RxJava2ErrorHooksModule {
    /**
     * An error that no stream can deliver any more (its subscriber is gone) is logged; by default
     * RxJava would crash the app with it.
     */
    @Provides
    @IntoSet
    internal fun initializer(): Ordered<(Application) -> Unit> = Ordered(0) {
        val log = logger("RxJava2")
        RxJavaPlugins.setErrorHandler { e ->
            if (e is UndeliverableException) log.warn("Undeliverable error", e.cause) else throw e
        }
    }
}
