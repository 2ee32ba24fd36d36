/*
 * Adapts the error-hooks module's initializer method to Dagger's Factory interface, so a component
 * can obtain an Ordered Function1<Application, Unit> from it. Both get() and the static helper
 * call the same module method and reject a null result.
 */
package com.lorlano.daggie.rxjava2;

import android.app.Application;

import com.lorlano.daggie.Ordered;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RxJava2ErrorHooksModule_Initializer$app_totsieReleaseFactory implements Factory<Ordered<Function1<Application, Unit>>> {
  /**
   * Module whose method runs on every get(); it is stored as passed, with no null check.
   */
  private final RxJava2ErrorHooksModule module;

  public RxJava2ErrorHooksModule_Initializer$app_totsieReleaseFactory(RxJava2ErrorHooksModule module) {
    this.module = module;
  }

  @Override
  public Ordered<Function1<Application, Unit>> get() {
    // No caching happens here: each call invokes the module method again.
    return initializer$app_totsieRelease(module);
  }

  public static RxJava2ErrorHooksModule_Initializer$app_totsieReleaseFactory create(
      RxJava2ErrorHooksModule module) {
    return new RxJava2ErrorHooksModule_Initializer$app_totsieReleaseFactory(module);
  }

  public static Ordered<Function1<Application, Unit>> initializer$app_totsieRelease(
      RxJava2ErrorHooksModule instance) {
    return Preconditions.checkNotNull(instance.initializer$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
