/*
 * Forwards each logback event to Crashlytics once Fabric is initialized: the encoder's layout
 * turns the event into a log line, and any attached throwable is also reported as an exception.
 */
package com.prineno.analytics.fabric

import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.classic.spi.ThrowableProxy
import ch.qos.logback.core.AppenderBase
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric

class CrashlyticsAppender(private val encoder: PatternLayoutEncoder) : AppenderBase<ILoggingEvent>() {
  /**
   * Starts the encoder first, so its layout is ready before events reach append.
   */
  override fun start() {
    encoder.start()
    super.start()
  }

  override fun stop() {
    super.stop()
    encoder.stop()
  }

  override fun append(event: ILoggingEvent) {
    if (!Fabric.isInitialized()) return
    Crashlytics.log(encoder.layout.doLayout(event))
    (event.throwableProxy as? ThrowableProxy)?.throwable?.let { t ->
      Crashlytics.logException(t)
    }
  }
}
