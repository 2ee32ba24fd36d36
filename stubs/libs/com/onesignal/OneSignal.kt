/*
 * Stand-in for the OneSignal push SDK 4, which no registry here serves: only the members this app
 * calls. There is no push service here: it does nothing.
 */
package com.onesignal

import android.content.Context

object OneSignal {
    enum class LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    @JvmStatic fun setLogLevel(logCatLevel: LOG_LEVEL, visualLevel: LOG_LEVEL) = Unit

    @JvmStatic fun initWithContext(context: Context) = Unit

    @JvmStatic fun setAppId(appId: String) = Unit
}
