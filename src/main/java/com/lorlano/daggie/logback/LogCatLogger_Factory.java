/*
 * Creates LogCatLogger instances with no dependencies; create hands out the one shared factory
 * held in INSTANCE, but get and newInstance each construct a new logger.
 */
package com.lorlano.daggie.logback;

import dagger.internal.Factory;

public final class LogCatLogger_Factory implements Factory<LogCatLogger> {
  private static final LogCatLogger_Factory INSTANCE = new LogCatLogger_Factory();

  @Override
  public LogCatLogger get() {
    return new LogCatLogger();
  }

  public static LogCatLogger_Factory create() {
    return INSTANCE;
  }

  public static LogCatLogger newInstance() {
    return new LogCatLogger();
  }
}
