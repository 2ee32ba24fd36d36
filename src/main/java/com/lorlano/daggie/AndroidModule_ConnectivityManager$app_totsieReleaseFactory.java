/*
 * Hands out a ConnectivityManager by calling the AndroidModule method with the Application taken
 * from the provider, and throws if that method returns null. Each get() repeats both steps, since
 * the factory holds no result.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so callers can treat it as a Provider of ConnectivityManager.
 */
public final class AndroidModule_ConnectivityManager$app_totsieReleaseFactory implements Factory<ConnectivityManager> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_ConnectivityManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectivityManager get() {
    return connectivityManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_ConnectivityManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_ConnectivityManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  public static ConnectivityManager connectivityManager$app_totsieRelease(
      AndroidModule instance, Application application) {
    // The message passed here is what a NullPointerException carries when the module returns null.
    return Preconditions.checkNotNull(instance.connectivityManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
