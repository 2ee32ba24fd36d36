package com.lorlano.daggie.logback

import android.util.Log
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.classic.spi.ThrowableProxy
import ch.qos.logback.core.AppenderBase
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sends each event to LogCat, tagged with the logger's simple name, with its stack trace if any.
 */
@Singleton
class LogCatAppender @Inject constructor(private val logCatLogger: LogCatLogger) : AppenderBase<ILoggingEvent>() {
    override fun append(event: ILoggingEvent) {
        val priority = when (event.level.toInt()) {
            Level.ERROR_INT -> Log.ERROR
            Level.WARN_INT -> Log.WARN
            Level.INFO_INT -> Log.INFO
            Level.DEBUG_INT -> Log.DEBUG
            else -> Log.VERBOSE
        }
        val throwable = (event.throwableProxy as? ThrowableProxy)?.throwable
        val message = if (throwable == null) event.formattedMessage else event.formattedMessage + '\n' + Log.getStackTraceString(throwable)
        logCatLogger.log(priority, event.loggerName.substringAfterLast('.'), message)
    }
}
