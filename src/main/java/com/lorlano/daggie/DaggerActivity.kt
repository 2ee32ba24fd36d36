package com.lorlano.daggie

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Injected before super.onCreate, so fragments restored there find their host's members set.
 */
abstract class DaggerActivity<I> : AppCompatActivity() {
    abstract fun getInjector(): I

    abstract fun inject(injector: I)

    override fun onCreate(savedInstanceState: Bundle?) {
        inject(getInjector())
        super.onCreate(savedInstanceState)
    }
}
