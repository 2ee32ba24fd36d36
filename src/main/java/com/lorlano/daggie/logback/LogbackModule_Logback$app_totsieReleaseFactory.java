/*
 * Produces the Logback instance that LogbackModule.logback$app_totsieRelease builds from an
 * Android Context, a LoggerContext and a LogbackConfig. Those three values are held as Providers
 * and resolved in that order only when get is called, then passed with the module to the static
 * helper. The static helper rejects a null result with a NullPointerException, so anything
 * injecting Logback through this factory receives a non-null value.
 */
package com.lorlano.daggie.logback;

import android.content.Context;

import ch.qos.logback.classic.LoggerContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogbackModule_Logback$app_totsieReleaseFactory implements Factory<Logback> {
  private final LogbackModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LoggerContext> loggerContextProvider;

  private final Provider<LogbackConfig> configProvider;

  public LogbackModule_Logback$app_totsieReleaseFactory(LogbackModule module,
      Provider<Context> contextProvider, Provider<LoggerContext> loggerContextProvider,
      Provider<LogbackConfig> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerContextProvider = loggerContextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Logback get() {
    // This factory keeps no result, so each get call resolves the providers again and asks the
    // module anew.
    return logback$app_totsieRelease(module, contextProvider.get(), loggerContextProvider.get(), configProvider.get());
  }

  public static LogbackModule_Logback$app_totsieReleaseFactory create(LogbackModule module,
      Provider<Context> contextProvider, Provider<LoggerContext> loggerContextProvider,
      Provider<LogbackConfig> configProvider) {
    return new LogbackModule_Logback$app_totsieReleaseFactory(module, contextProvider, loggerContextProvider, configProvider);
  }

  public static Logback logback$app_totsieRelease(LogbackModule instance, Context context,
      LoggerContext loggerContext, LogbackConfig config) {
    return Preconditions.checkNotNull(instance.logback$app_totsieRelease(context, loggerContext, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
