/*
 * Adds an application initializer to a Dagger set. It runs the Preloader, bounded by the
 * foreground Observable through takeWhile, and does not keep the subscription.
 */
package com.prineno.data

import android.app.Application
import com.lorlano.rxjava.takeWhile
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import io.reactivex.Observable

@Module
class PreloadModule {
    @Provides
    @IntoSet
    internal fun initializer(preloader: Preloader, foreground: Observable<Boolean>): (Application) -> Unit = {
        preloader.run().toObservable<Any>().takeWhile(foreground).subscribe()
    }
}
