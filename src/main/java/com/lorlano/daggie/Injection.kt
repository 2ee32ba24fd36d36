package com.lorlano.daggie

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * An Application that holds the [ApplicationComponent], for the accessors below.
 */
abstract class DaggerApplication : Application() {
    abstract val applicationComponent: ApplicationComponent
}

val Context.applicationComponent: ApplicationComponent
    get() = (applicationContext as DaggerApplication).applicationComponent

/**
 * Null while the fragment is not attached.
 */
val Fragment.applicationComponent: ApplicationComponent?
    get() = context?.applicationComponent

val Context.injector: Injector
    get() = applicationComponent

@JvmName("injectorOf")
fun Context.getInjector(): Injector = injector

@JvmName("injectorFor")
fun getInjector(context: Context): Injector = context.injector
