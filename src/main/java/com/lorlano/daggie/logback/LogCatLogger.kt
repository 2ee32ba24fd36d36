package com.lorlano.daggie.logback

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Writes one message to LogCat.
 */
@Singleton
class LogCatLogger @Inject constructor() {
    fun log(priority: Int, tag: String, message: String) {
        Log.println(priority, tag, message)
    }
}
