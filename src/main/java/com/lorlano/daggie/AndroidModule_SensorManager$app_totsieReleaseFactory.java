/*
 * Supplies a SensorManager through AndroidModule's sensorManager$app_totsieRelease, feeding it the
 * Application obtained from applicationProvider and rejecting null. Construction through create
 * only stores the module and provider, and the work happens on each get call. The static method
 * runs the same call and check for callers that hold the module directly.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.hardware.SensorManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_SensorManager$app_totsieReleaseFactory implements Factory<SensorManager> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_SensorManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SensorManager get() {
    // No result is cached here, so every request repeats the provider lookup and the module call.
    return sensorManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_SensorManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_SensorManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  /** Proxies {@link AndroidModule#sensorManager$app_totsieRelease(Application)}. */
  public static SensorManager sensorManager$app_totsieRelease(AndroidModule instance, Application application) {
    // Throws NullPointerException with this message if sensorManager$app_totsieRelease returns
    // null.
    return Preconditions.checkNotNull(
        instance.sensorManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
