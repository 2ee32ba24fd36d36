/*
 * Supplies the LoggerContext that LogbackModule provides, with no other dependencies. get
 * delegates to the static loggerContext$app_totsieRelease, which calls the module each time and
 * throws a NullPointerException with the given message if it returns null.
 */
package com.lorlano.daggie.logback;

import ch.qos.logback.classic.LoggerContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LogbackModule_LoggerContext$app_totsieReleaseFactory implements Factory<LoggerContext> {
  private final LogbackModule module;

  public LogbackModule_LoggerContext$app_totsieReleaseFactory(LogbackModule module) {
    this.module = module;
  }

  @Override
  public LoggerContext get() {
    // No caching happens here; each call reaches the module method.
    return loggerContext$app_totsieRelease(module);
  }

  public static LogbackModule_LoggerContext$app_totsieReleaseFactory create(LogbackModule module) {
    return new LogbackModule_LoggerContext$app_totsieReleaseFactory(module);
  }

  public static LoggerContext loggerContext$app_totsieRelease(LogbackModule instance) {
    return Preconditions.checkNotNull(instance.loggerContext$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
