/*
 * Supplies ForegroundModule.Tracker by calling the module's tracker provider method on each get
 * and rejecting null. It needs no other bindings, while the callbacks and Observable factories in
 * this package each take a Provider of this Tracker type.
 */
package com.lorlano.daggie.foreground;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForegroundModule_Tracker$app_totsieReleaseFactory implements Factory<ForegroundModule.Tracker> {
  private final ForegroundModule module;

  public ForegroundModule_Tracker$app_totsieReleaseFactory(ForegroundModule module) {
    this.module = module;
  }

  @Override
  public ForegroundModule.Tracker get() {
    return tracker$app_totsieRelease(module);
  }

  public static ForegroundModule_Tracker$app_totsieReleaseFactory create(ForegroundModule module) {
    return new ForegroundModule_Tracker$app_totsieReleaseFactory(module);
  }

  public static ForegroundModule.Tracker tracker$app_totsieRelease(ForegroundModule instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.tracker$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
