/*
 * Supplies an Answers instance to the dependency graph by asking AnalyticsModule's
 * answers$app_release method on each get call.
 */
package com.prineno.analytics;

import com.crashlytics.android.answers.Answers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_Answers$app_releaseFactory implements
    Factory<Answers> {
  private final AnalyticsModule module;

  public AnalyticsModule_Answers$app_releaseFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public Answers get() {
    // A null result from the module throws a NullPointerException with this message instead of
    // reaching consumers.
    return Preconditions.checkNotNull(
        module.answers$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Answers> create(AnalyticsModule module) {
    return new AnalyticsModule_Answers$app_releaseFactory(module);
  }
}
