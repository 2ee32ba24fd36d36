/*
 * Supplies FirebaseCrashlytics through Dagger's Factory interface by calling the module's
 * crashlytics$app_totsieRelease method on each get(). No other dependency is needed, so the module
 * is the only state held.
 */
package com.prineno.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_Crashlytics$app_totsieReleaseFactory implements Factory<FirebaseCrashlytics> {
  private final AnalyticsModule module;

  public AnalyticsModule_Crashlytics$app_totsieReleaseFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public FirebaseCrashlytics get() {
    return crashlytics$app_totsieRelease(module);
  }

  public static AnalyticsModule_Crashlytics$app_totsieReleaseFactory create(AnalyticsModule module) {
    return new AnalyticsModule_Crashlytics$app_totsieReleaseFactory(module);
  }

  public static FirebaseCrashlytics crashlytics$app_totsieRelease(AnalyticsModule instance) {
    // A null result from the module becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(instance.crashlytics$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
