/*
 * Provides a function from Application to Unit, built by AnalyticsModule out of a Crashlytics and
 * an Answers instance. Both providers are queried on every get call, so each returned function is
 * built from whatever instances those providers hand out at that moment. How often new instances
 * appear therefore depends on how each provider is scoped.
 */
package com.prineno.analytics;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AnalyticsModule_FabricInitializer$app_releaseFactory implements
    Factory<Function1<Application, Unit>> {
  private final AnalyticsModule module;

  private final Provider<Crashlytics> crashlyticsProvider;

  private final Provider<Answers> answersProvider;

  public AnalyticsModule_FabricInitializer$app_releaseFactory(
      AnalyticsModule module,
      Provider<Crashlytics> crashlyticsProvider,
      Provider<Answers> answersProvider) {
    this.module = module;
    this.crashlyticsProvider = crashlyticsProvider;
    this.answersProvider = answersProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    // Java evaluates arguments left to right, so the Crashlytics provider is called before the
    // Answers provider. A null function from the module fails fast with a NullPointerException.
    return Preconditions.checkNotNull(
        module.fabricInitializer$app_release(crashlyticsProvider.get(), answersProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Function1<Application, Unit>> create(
      AnalyticsModule module,
      Provider<Crashlytics> crashlyticsProvider,
      Provider<Answers> answersProvider) {
    return new AnalyticsModule_FabricInitializer$app_releaseFactory(
        module, crashlyticsProvider, answersProvider);
  }
}
