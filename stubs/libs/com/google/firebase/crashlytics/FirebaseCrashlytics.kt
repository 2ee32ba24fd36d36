/*
 * Stand-in for Firebase Crashlytics, which no registry here serves: only the members this app calls.
 * Log lines and exceptions go to the device log while collection is enabled.
 */
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    private var enabled = true

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun log(message: String) {
        if (enabled) Log.i("FirebaseCrashlytics", message)
    }

    fun recordException(throwable: Throwable) {
        if (enabled) Log.w("FirebaseCrashlytics", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()
        @JvmStatic fun getInstance() = instance
    }
}
