/*
 * Supplies FirebaseAnalytics through Dagger's Factory interface. get() pulls a Context from its
 * provider and passes it with the module to the static helper, which calls the module's
 * firebaseAnalytics$app_totsieRelease method. The constructor and create only store references.
 */
package com.prineno.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_FirebaseAnalytics$app_totsieReleaseFactory implements Factory<FirebaseAnalytics> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  public AnalyticsModule_FirebaseAnalytics$app_totsieReleaseFactory(AnalyticsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return firebaseAnalytics$app_totsieRelease(module, contextProvider.get());
  }

  public static AnalyticsModule_FirebaseAnalytics$app_totsieReleaseFactory create(
      AnalyticsModule module, Provider<Context> contextProvider) {
    return new AnalyticsModule_FirebaseAnalytics$app_totsieReleaseFactory(module, contextProvider);
  }

  public static FirebaseAnalytics firebaseAnalytics$app_totsieRelease(AnalyticsModule instance,
      Context context) {
    // A null from the module is turned into a NullPointerException with this message rather than
    // passed on to the caller.
    return Preconditions.checkNotNull(instance.firebaseAnalytics$app_totsieRelease(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
