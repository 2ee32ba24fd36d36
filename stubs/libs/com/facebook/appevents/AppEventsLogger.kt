/*
 * Stand-in for the Facebook SDK, whose sign-in service cannot be had here (and which would call
 * Facebook's servers): only the members this app calls.
 */
package com.facebook.appevents

import android.content.Context
import android.util.Log

/** Writes app events to the device log. */
class AppEventsLogger private constructor() {
    fun logEvent(eventName: String) {
        Log.d("AppEventsLogger", eventName)
    }

    companion object {
        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()
    }
}
