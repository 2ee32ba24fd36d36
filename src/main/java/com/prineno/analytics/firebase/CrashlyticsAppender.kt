/*
 * Logback appender that sends every formatted log line to Crashlytics and records the attached
 * exception as a non-fatal report.
 */
package com.prineno.analytics.firebase

import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.classic.spi.ThrowableProxy
import ch.qos.logback.core.AppenderBase
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsAppender(
    private val crashlytics: FirebaseCrashlytics,
    private val encoder: PatternLayoutEncoder
) : AppenderBase<ILoggingEvent>() {

    override fun start() {
        // The encoder starts first so its layout is ready before the appender accepts events.
        encoder.start()
        super.start()
    }

    override fun stop() {
        super.stop()
        encoder.stop()
    }

    override fun append(event: ILoggingEvent) {
        // Every event is logged, with or without a throwable.
        crashlytics.log(encoder.layout.doLayout(event))

        (event.throwableProxy as? ThrowableProxy)?.throwable?.also {
            crashlytics.recordException(it)
        }
    }
}
