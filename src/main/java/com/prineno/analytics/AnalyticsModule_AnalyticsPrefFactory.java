/*
 * Supplies RxSharedPreferences through Dagger's Factory interface. get() asks the Context provider
 * afresh on each call and hands the result to analyticsPref, which calls the module method.
 * Construction only stores the arguments.
 */
package com.prineno.analytics;

import android.content.Context;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_AnalyticsPrefFactory implements Factory<RxSharedPreferences> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  public AnalyticsModule_AnalyticsPrefFactory(AnalyticsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxSharedPreferences get() {
    return analyticsPref(module, contextProvider.get());
  }

  public static AnalyticsModule_AnalyticsPrefFactory create(AnalyticsModule module,
      Provider<Context> contextProvider) {
    return new AnalyticsModule_AnalyticsPrefFactory(module, contextProvider);
  }

  public static RxSharedPreferences analyticsPref(AnalyticsModule instance, Context context) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // get() never yields null.
    return Preconditions.checkNotNull(instance.analyticsPref(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
