/*
 * Dagger module that wires the analytics services: singleton Crashlytics and Firebase Analytics
 * instances, and a private "analytics" SharedPreferences wrapped for Rx. It also contributes
 * entries to multibound sets. Application initializers are lambdas that receive the Application,
 * and a logback appender forwards filtered log events to Crashlytics.
 */
package com.prineno.analytics

import android.app.Application
import android.content.Context

import ch.qos.logback.classic.Level
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.Appender

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorlano.logging.ExceptionFilter
import com.onesignal.OneSignal
import com.prineno.analytics.firebase.CrashlyticsAppender
import com.prineno.kotlin.toThresholdFilter

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

import javax.inject.Singleton

@Module
class AnalyticsModule {
  @Provides
  @Singleton
  internal fun crashlytics(): FirebaseCrashlytics =
      FirebaseCrashlytics.getInstance()
          .also { it.setCrashlyticsCollectionEnabled(!CRASHLYTICS_DISABLED) }

  @Provides
  @Singleton
  internal fun firebaseAnalytics(context: Context) = FirebaseAnalytics.getInstance(context)

  @AnalyticsPrefs
  @Provides
  @Singleton
  fun analyticsPref(context: Context) =
      RxSharedPreferences.create(context.getSharedPreferences("analytics", Context.MODE_PRIVATE))

  @Provides
  @IntoSet
  internal fun oneSignalInitializer(): (Application) -> Unit = lambda@{ app ->
    OneSignal.setLogLevel(OneSignal.LOG_LEVEL.NONE, OneSignal.LOG_LEVEL.NONE)
    OneSignal.initWithContext(app)
    OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
  }

  @Provides
  @IntoSet
  internal fun launchCountInitializer(launchCountCoordinator: LaunchCountCoordinator): (Application) -> Unit =
      lambda@{ launchCountCoordinator.run().subscribe() }

  @Provides
  @IntoSet
  @Singleton
  internal fun crashlyticsAppender(crashlytics: FirebaseCrashlytics,
                                   loggerContext: LoggerContext,
                                   exceptionFilter: ExceptionFilter): Appender<ILoggingEvent> {
    // The encoder must be started before the appender uses it. Its pattern prints the level padded
    // to five characters, the abbreviated logger name, the message and a newline.
    return PatternLayoutEncoder().apply {
      pattern = "%-5p %c{2}: %m%n"
      context = loggerContext
      start()
    }.let { encoder ->
      CrashlyticsAppender(crashlytics, encoder).apply {
        context = loggerContext
        // Events must pass both the filter built from Level.DEBUG and exceptionFilter. start() is
        // required because logback appenders drop events until they are started.
        addFilter(Level.DEBUG.toThresholdFilter())
        addFilter(exceptionFilter)
        start()
      }
    }
  }
}
