/*
 * Builds an AlarmManager each time get() runs by passing the provider's Application to the
 * AndroidModule method, then rejecting null. The static create() and the constructor only store
 * the two collaborators.
 */
package com.lorlano.daggie;

import android.app.AlarmManager;
import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_AlarmManager$app_totsieReleaseFactory implements Factory<AlarmManager> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_AlarmManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AlarmManager get() {
    // No result is kept between calls.
    return alarmManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_AlarmManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_AlarmManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  /**
   * Usable without a factory instance: callers can pass their own module and Application directly
   * and get the same null check.
   */
  public static AlarmManager alarmManager$app_totsieRelease(
      AndroidModule instance, Application application) {
    return Preconditions.checkNotNull(instance.alarmManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
