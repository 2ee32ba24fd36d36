/*
 * Supplies a Function1<Application, Unit> through Dagger's Factory interface, built by the module
 * from a LaunchCountCoordinator. get() resolves the coordinator provider, then the static helper
 * passes it to launchCountInitializer$app_totsieRelease and null-checks the returned function. The
 * function itself is only returned here, and nothing in this class invokes it with an Application.
 */
package com.prineno.analytics;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AnalyticsModule_LaunchCountInitializer$app_totsieReleaseFactory implements Factory<Function1<Application, Unit>> {
  private final AnalyticsModule module;

  private final Provider<LaunchCountCoordinator> launchCountCoordinatorProvider;

  public AnalyticsModule_LaunchCountInitializer$app_totsieReleaseFactory(AnalyticsModule module,
      Provider<LaunchCountCoordinator> launchCountCoordinatorProvider) {
    this.module = module;
    this.launchCountCoordinatorProvider = launchCountCoordinatorProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    return launchCountInitializer$app_totsieRelease(module, launchCountCoordinatorProvider.get());
  }

  public static AnalyticsModule_LaunchCountInitializer$app_totsieReleaseFactory create(
      AnalyticsModule module,
      Provider<LaunchCountCoordinator> launchCountCoordinatorProvider) {
    return new AnalyticsModule_LaunchCountInitializer$app_totsieReleaseFactory(module, launchCountCoordinatorProvider);
  }

  public static Function1<Application, Unit> launchCountInitializer$app_totsieRelease(
      AnalyticsModule instance, LaunchCountCoordinator launchCountCoordinator) {
    // A null function from the module causes a NullPointerException with this message instead of a
    // null return.
    return Preconditions.checkNotNull(instance.launchCountInitializer$app_totsieRelease(launchCountCoordinator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
