package com.lorlano.daggie

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Injected at the start of every onReceive: subclasses call super.onReceive first.
 */
abstract class DaggerBroadcastReceiver : BroadcastReceiver() {
    abstract fun inject(injector: Injector)

    override fun onReceive(context: Context, intent: Intent?) {
        inject(context.injector)
    }
}
