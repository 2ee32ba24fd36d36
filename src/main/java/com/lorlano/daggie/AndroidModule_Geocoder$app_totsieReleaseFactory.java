/*
 * Returns a Geocoder from the AndroidModule method, called with the Application the provider
 * yields at that moment; null is never returned because the result is checked. The factory caches
 * nothing between calls.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.location.Geocoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_Geocoder$app_totsieReleaseFactory implements Factory<Geocoder> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_Geocoder$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Geocoder get() {
    // The module method is invoked again on every request.
    return geocoder$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_Geocoder$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_Geocoder$app_totsieReleaseFactory(module, applicationProvider);
  }

  public static Geocoder geocoder$app_totsieRelease(
      AndroidModule instance, Application application) {
    // A null from the module is reported as a NullPointerException with this text.
    return Preconditions.checkNotNull(instance.geocoder$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
