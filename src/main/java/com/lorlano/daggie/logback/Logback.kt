package com.lorlano.daggie.logback

import ch.qos.logback.classic.Level
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.Appender
import javax.inject.Inject

/**
 * The logging setup: the context is cleared of logback-android's default configuration, and the
 * root logger gets [rootLevel] and the appenders added here.
 */
class Logback @Inject constructor(private val loggerContext: LoggerContext, rootLevel: Level) {
    private val root: Logger

    init {
        loggerContext.reset()
        root = loggerContext.getLogger(Logger.ROOT_LOGGER_NAME)
        root.level = rootLevel
    }

    /**
     * Starts the appender in this context, if it is not yet started, and attaches it to the root.
     */
    fun addAppender(appender: Appender<ILoggingEvent>) {
        if (!appender.isStarted) {
            appender.context = loggerContext
            appender.start()
        }
        root.addAppender(appender)
    }
}
