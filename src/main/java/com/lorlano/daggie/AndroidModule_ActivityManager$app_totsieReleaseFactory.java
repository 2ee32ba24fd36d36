/*
 * Supplies an ActivityManager on demand: get() takes the Application from its provider, passes it
 * to the AndroidModule method and refuses a null result. Nothing is cached, so every call reaches
 * the module again.
 */
package com.lorlano.daggie;

import android.app.ActivityManager;
import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ActivityManager$app_totsieReleaseFactory implements Factory<ActivityManager> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_ActivityManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ActivityManager get() {
    // The provider is read on each call, not once at construction.
    return activityManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_ActivityManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_ActivityManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  public static ActivityManager activityManager$app_totsieRelease(
      AndroidModule instance, Application application) {
    // A null from the module throws a NullPointerException carrying this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.activityManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
