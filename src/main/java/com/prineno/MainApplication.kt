package com.prineno

import com.lorlano.daggie.ApplicationComponent
import com.lorlano.daggie.DaggerApplication
import com.lorlano.daggie.DaggerApplicationComponent

/**
 * The app's start: builds the application component and runs its initializers.
 */
class MainApplication : DaggerApplication() {
    override val applicationComponent: ApplicationComponent by lazy {
        DaggerApplicationComponent.builder().application(this).build()
    }

    override fun onCreate() {
        super.onCreate()
        applicationComponent.initializer()(this)
    }
}
