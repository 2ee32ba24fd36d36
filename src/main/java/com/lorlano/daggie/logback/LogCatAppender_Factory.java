/*
 * Builds a LogCatAppender from a LogCatLogger obtained through a Provider; get asks the provider
 * on each call, while newInstance takes a logger directly.
 */
package com.lorlano.daggie.logback;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogCatAppender_Factory implements Factory<LogCatAppender> {
  private final Provider<LogCatLogger> logCatLoggerProvider;

  public LogCatAppender_Factory(Provider<LogCatLogger> logCatLoggerProvider) {
    this.logCatLoggerProvider = logCatLoggerProvider;
  }

  @Override
  public LogCatAppender get() {
    // A new appender is constructed on every get call, and whether the logger is shared depends on
    // the Provider passed in.
    return new LogCatAppender(logCatLoggerProvider.get());
  }

  public static LogCatAppender_Factory create(Provider<LogCatLogger> logCatLoggerProvider) {
    return new LogCatAppender_Factory(logCatLoggerProvider);
  }

  public static LogCatAppender newInstance(LogCatLogger logCatLogger) {
    return new LogCatAppender(logCatLogger);
  }
}
