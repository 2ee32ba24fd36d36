/*
 * Supplies a Function1<Application, Unit> through Dagger's Factory interface by calling the
 * module's oneSignalInitializer$app_totsieRelease method, which takes no dependencies. The
 * returned function is only handed back here, not applied to any Application.
 */
package com.prineno.analytics;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AnalyticsModule_OneSignalInitializer$app_totsieReleaseFactory implements Factory<Function1<Application, Unit>> {
  private final AnalyticsModule module;

  public AnalyticsModule_OneSignalInitializer$app_totsieReleaseFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public Function1<Application, Unit> get() {
    return oneSignalInitializer$app_totsieRelease(module);
  }

  public static AnalyticsModule_OneSignalInitializer$app_totsieReleaseFactory create(
      AnalyticsModule module) {
    return new AnalyticsModule_OneSignalInitializer$app_totsieReleaseFactory(module);
  }

  public static Function1<Application, Unit> oneSignalInitializer$app_totsieRelease(
      AnalyticsModule instance) {
    // The null check throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.oneSignalInitializer$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
