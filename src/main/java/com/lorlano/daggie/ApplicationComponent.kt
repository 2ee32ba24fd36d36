package com.lorlano.daggie

import android.app.Application
import com.prineno.MainModule
import com.prineno.billing.BillingModule
import com.prineno.iab.PlayBillingModule
import com.prineno.user.AuthModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/**
 * The app-wide graph. Built once by the Application, which hands it out through [DaggerApplication].
 */
@Singleton
@Component(modules = [InitializerModule::class, MainModule::class, ReleaseModule::class, PlayBillingModule::class,
    TotsieModule::class, BillingModule::class, AuthModule::class])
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
