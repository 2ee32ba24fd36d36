/*
 * Exposes MainModule's logbackConfig$app_totsieRelease method as a factory: each get() calls the
 * module method anew and throws if it returns null.
 */
package com.prineno;

import com.lorlano.daggie.logback.LogbackConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_LogbackConfig$app_totsieReleaseFactory implements Factory<LogbackConfig> {
  private final MainModule module;

  public MainModule_LogbackConfig$app_totsieReleaseFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public LogbackConfig get() {
    return logbackConfig$app_totsieRelease(module);
  }

  /**
   * Static factory binding this factory to one module instance.
   */
  public static MainModule_LogbackConfig$app_totsieReleaseFactory create(MainModule module) {
    return new MainModule_LogbackConfig$app_totsieReleaseFactory(module);
  }

  public static LogbackConfig logbackConfig$app_totsieRelease(MainModule instance) {
    // The null check keeps the non-null result this factory promises.
    return Preconditions.checkNotNull(instance.logbackConfig$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
