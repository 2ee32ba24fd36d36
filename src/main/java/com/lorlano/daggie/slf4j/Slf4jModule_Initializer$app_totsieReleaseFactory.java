/*
 * Adapts the logging module's initializer method to Dagger's Factory interface, yielding an
 * Ordered Function1<Application, Unit> for the component. get() delegates to a static helper that
 * calls the module and rejects a null result.
 */
package com.lorlano.daggie.slf4j;

import android.app.Application;

import com.lorlano.daggie.Ordered;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Slf4jModule_Initializer$app_totsieReleaseFactory implements Factory<Ordered<Function1<Application, Unit>>> {
  private final Slf4jModule module;

  public Slf4jModule_Initializer$app_totsieReleaseFactory(Slf4jModule module) {
    // The module is kept as passed and queried on every get() call.
    this.module = module;
  }

  @Override
  public Ordered<Function1<Application, Unit>> get() {
    return initializer$app_totsieRelease(module);
  }

  public static Slf4jModule_Initializer$app_totsieReleaseFactory create(Slf4jModule module) {
    return new Slf4jModule_Initializer$app_totsieReleaseFactory(module);
  }

  public static Ordered<Function1<Application, Unit>> initializer$app_totsieRelease(
      Slf4jModule instance) {
    // Throws a NullPointerException with this message instead of returning null.
    return Preconditions.checkNotNull(instance.initializer$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
