/*
 * Returns a LocationManager produced by the AndroidModule method from the Application the provider
 * supplies, failing with NullPointerException if that method returns null. No value is cached, so
 * each get() repeats the call.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_LocationManager$app_totsieReleaseFactory implements Factory<LocationManager> {
  private final AndroidModule module;

  /**
   * Consulted only inside get(), never during construction.
   */
  private final Provider<Application> applicationProvider;

  public AndroidModule_LocationManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LocationManager get() {
    return locationManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_LocationManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_LocationManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  /**
   * Lets a caller holding a module and an Application reach the same checked result without a
   * factory object.
   */
  public static LocationManager locationManager$app_totsieRelease(
      AndroidModule instance, Application application) {
    return Preconditions.checkNotNull(instance.locationManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
