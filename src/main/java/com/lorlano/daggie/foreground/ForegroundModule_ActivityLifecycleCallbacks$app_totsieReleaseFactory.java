/*
 * Builds the Application.ActivityLifecycleCallbacks binding: each get pulls a Tracker from
 * trackerProvider, hands it to ForegroundModule's provider method and null-checks the result. The
 * Tracker is resolved when get runs, not at construction, so the scoping of that provider decides
 * whether several callbacks share one Tracker.
 */
package com.lorlano.daggie.foreground;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForegroundModule_ActivityLifecycleCallbacks$app_totsieReleaseFactory implements Factory<Application.ActivityLifecycleCallbacks> {
  private final ForegroundModule module;

  private final Provider<ForegroundModule.Tracker> trackerProvider;

  public ForegroundModule_ActivityLifecycleCallbacks$app_totsieReleaseFactory(ForegroundModule module, Provider<ForegroundModule.Tracker> trackerProvider) {
    this.module = module;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public Application.ActivityLifecycleCallbacks get() {
    // trackerProvider.get() runs before the module call, so a failure building the Tracker
    // surfaces here rather than inside the module method.
    return activityLifecycleCallbacks$app_totsieRelease(module, trackerProvider.get());
  }

  public static ForegroundModule_ActivityLifecycleCallbacks$app_totsieReleaseFactory create(ForegroundModule module, Provider<ForegroundModule.Tracker> trackerProvider) {
    return new ForegroundModule_ActivityLifecycleCallbacks$app_totsieReleaseFactory(module, trackerProvider);
  }

  public static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks$app_totsieRelease(ForegroundModule instance, ForegroundModule.Tracker tracker) {
    return Preconditions.checkNotNull(instance.activityLifecycleCallbacks$app_totsieRelease(tracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
