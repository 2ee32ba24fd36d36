/*
 * Builds Logback directly through its constructor from a LoggerContext and a root Level, each
 * fetched from a Provider at get time. newInstance performs the same construction for callers that
 * already hold both values.
 */
package com.lorlano.daggie.logback;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Logback_Factory implements Factory<Logback> {
  private final Provider<LoggerContext> loggerContextProvider;

  private final Provider<Level> rootLevelProvider;

  public Logback_Factory(Provider<LoggerContext> loggerContextProvider,
      Provider<Level> rootLevelProvider) {
    this.loggerContextProvider = loggerContextProvider;
    this.rootLevelProvider = rootLevelProvider;
  }

  @Override
  public Logback get() {
    // Providers are read in argument order, context first and then level, and a new Logback is
    // created on every call.
    return new Logback(loggerContextProvider.get(), rootLevelProvider.get());
  }

  public static Logback_Factory create(Provider<LoggerContext> loggerContextProvider,
      Provider<Level> rootLevelProvider) {
    return new Logback_Factory(loggerContextProvider, rootLevelProvider);
  }

  public static Logback newInstance(LoggerContext loggerContext, Level rootLevel) {
    return new Logback(loggerContext, rootLevel);
  }
}
