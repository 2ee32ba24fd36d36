/*
 * Exposes a MainModule method as a factory for a Function1 that takes an Application and returns
 * Unit. get() calls the module method each time and rejects a null result.
 */
package com.prineno;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainModule_CalligraphyInitializer$app_totsieReleaseFactory implements Factory<Function1<Application, Unit>> {
  private final MainModule module;

  public MainModule_CalligraphyInitializer$app_totsieReleaseFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public Function1<Application, Unit> get() {
    return calligraphyInitializer$app_totsieRelease(module);
  }

  public static MainModule_CalligraphyInitializer$app_totsieReleaseFactory create(MainModule module) {
    return new MainModule_CalligraphyInitializer$app_totsieReleaseFactory(module);
  }

  public static Function1<Application, Unit> calligraphyInitializer$app_totsieRelease(
      MainModule instance) {
    // Throws a NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.calligraphyInitializer$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
