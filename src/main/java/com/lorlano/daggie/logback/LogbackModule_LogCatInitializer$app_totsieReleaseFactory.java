/*
 * Produces the ordered Application callback from
 * LogbackModule.logCatInitializer$app_totsieRelease, fed with a LoggerContext, a Logback instance
 * and a LogCatAppender. The three dependencies stay behind Providers until get runs, then are
 * resolved in that order and handed with the module to the static helper. Callers that already
 * hold the values can use the static helper directly. The module result is checked for null before
 * it is returned.
 */
package com.lorlano.daggie.logback;

import android.app.Application;

import ch.qos.logback.classic.LoggerContext;

import com.lorlano.daggie.Ordered;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LogbackModule_LogCatInitializer$app_totsieReleaseFactory implements Factory<Ordered<Function1<Application, Unit>>> {
  private final LogbackModule module;

  private final Provider<LoggerContext> loggerContextProvider;

  private final Provider<Logback> logbackProvider;

  private final Provider<LogCatAppender> logCatAppenderProvider;

  public LogbackModule_LogCatInitializer$app_totsieReleaseFactory(LogbackModule module,
      Provider<LoggerContext> loggerContextProvider, Provider<Logback> logbackProvider,
      Provider<LogCatAppender> logCatAppenderProvider) {
    this.module = module;
    this.loggerContextProvider = loggerContextProvider;
    this.logbackProvider = logbackProvider;
    this.logCatAppenderProvider = logCatAppenderProvider;
  }

  @Override
  public Ordered<Function1<Application, Unit>> get() {
    // Resolving the providers inside get rather than in the constructor defers obtaining the
    // logger context, Logback and appender until the callback is requested.
    return logCatInitializer$app_totsieRelease(module, loggerContextProvider.get(), logbackProvider.get(), logCatAppenderProvider.get());
  }

  public static LogbackModule_LogCatInitializer$app_totsieReleaseFactory create(
      LogbackModule module, Provider<LoggerContext> loggerContextProvider,
      Provider<Logback> logbackProvider, Provider<LogCatAppender> logCatAppenderProvider) {
    return new LogbackModule_LogCatInitializer$app_totsieReleaseFactory(module, loggerContextProvider, logbackProvider, logCatAppenderProvider);
  }

  public static Ordered<Function1<Application, Unit>> logCatInitializer$app_totsieRelease(
      LogbackModule instance, LoggerContext loggerContext, Logback logback,
      LogCatAppender logCatAppender) {
    return Preconditions.checkNotNull(instance.logCatInitializer$app_totsieRelease(loggerContext, logback, logCatAppender), "Cannot return null from a non-@Nullable @Provides method");
  }
}
