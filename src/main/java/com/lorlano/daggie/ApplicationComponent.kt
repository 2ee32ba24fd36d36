package com.lorlano.daggie

import android.app.Application
import dagger.BindsInstance
import dagger.Component

/**
 * The app-wide graph. Built once by the Application, which hands it out through [DaggerApplication].
 */
interface ApplicationComponent : Injector {
    /**
     * Runs every initializer of the graph, ordered ones first. Called once, from Application.onCreate.
     */
    fun initializer(): (Application) -> Unit

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): ApplicationComponent
    }
}
