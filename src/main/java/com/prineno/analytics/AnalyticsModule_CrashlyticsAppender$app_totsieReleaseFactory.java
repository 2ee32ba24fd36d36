/*
 * Builds a logback Appender for ILoggingEvent through Dagger's Factory interface. Each get()
 * resolves the FirebaseCrashlytics, LoggerContext and ExceptionFilter providers in that order,
 * following Java's left-to-right argument evaluation. It then passes them through the static
 * helper to the module's crashlyticsAppender$app_totsieRelease method. The constructor and create
 * only keep references, and no provider is touched until get().
 */
package com.prineno.analytics;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorlano.logging.ExceptionFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_CrashlyticsAppender$app_totsieReleaseFactory implements Factory<Appender<ILoggingEvent>> {
  private final AnalyticsModule module;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  private final Provider<LoggerContext> loggerContextProvider;

  private final Provider<ExceptionFilter> exceptionFilterProvider;

  public AnalyticsModule_CrashlyticsAppender$app_totsieReleaseFactory(AnalyticsModule module,
      Provider<FirebaseCrashlytics> crashlyticsProvider,
      Provider<LoggerContext> loggerContextProvider,
      Provider<ExceptionFilter> exceptionFilterProvider) {
    this.module = module;
    this.crashlyticsProvider = crashlyticsProvider;
    this.loggerContextProvider = loggerContextProvider;
    this.exceptionFilterProvider = exceptionFilterProvider;
  }

  @Override
  public Appender<ILoggingEvent> get() {
    // Every call resolves all three providers again, so whether the same instances come back
    // depends on how each provider was bound, not on this class.
    return crashlyticsAppender$app_totsieRelease(module, crashlyticsProvider.get(), loggerContextProvider.get(), exceptionFilterProvider.get());
  }

  public static AnalyticsModule_CrashlyticsAppender$app_totsieReleaseFactory create(
      AnalyticsModule module, Provider<FirebaseCrashlytics> crashlyticsProvider,
      Provider<LoggerContext> loggerContextProvider,
      Provider<ExceptionFilter> exceptionFilterProvider) {
    return new AnalyticsModule_CrashlyticsAppender$app_totsieReleaseFactory(module, crashlyticsProvider, loggerContextProvider, exceptionFilterProvider);
  }

  /**
   * Can be called without a factory instance when the three dependencies are already at hand.
   */
  public static Appender<ILoggingEvent> crashlyticsAppender$app_totsieRelease(
      AnalyticsModule instance, FirebaseCrashlytics crashlytics, LoggerContext loggerContext,
      ExceptionFilter exceptionFilter) {
    // Rejects a null appender from the module with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.crashlyticsAppender$app_totsieRelease(crashlytics, loggerContext, exceptionFilter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
