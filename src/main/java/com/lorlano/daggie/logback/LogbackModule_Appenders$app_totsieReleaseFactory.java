/*
 * Exposes the set of Logback appenders that LogbackModule provides as a Dagger Factory. get and
 * the static appenders$app_totsieRelease both call the module method on every request and fail
 * with a NullPointerException if it returns null.
 */
package com.lorlano.daggie.logback;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class LogbackModule_Appenders$app_totsieReleaseFactory implements Factory<Set<Appender<ILoggingEvent>>> {
  private final LogbackModule module;

  public LogbackModule_Appenders$app_totsieReleaseFactory(LogbackModule module) {
    this.module = module;
  }

  @Override
  public Set<Appender<ILoggingEvent>> get() {
    return appenders$app_totsieRelease(module);
  }

  public static LogbackModule_Appenders$app_totsieReleaseFactory create(LogbackModule module) {
    return new LogbackModule_Appenders$app_totsieReleaseFactory(module);
  }

  public static Set<Appender<ILoggingEvent>> appenders$app_totsieRelease(LogbackModule instance) {
    // An empty set passes this check; only a null set is rejected.
    return Preconditions.checkNotNull(instance.appenders$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
