/*
 * Supplies a PowerManager by calling AndroidModule's powerService$app_totsieRelease with the
 * Application from applicationProvider, and fails fast on null. create builds the factory once,
 * and get is called per request. Both get and the static method go through the one null check.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_PowerService$app_totsieReleaseFactory implements Factory<PowerManager> {
  private final AndroidModule module;

  /**
   * Only a reference is stored, so no Application is requested until the first get call.
   */
  private final Provider<Application> applicationProvider;

  public AndroidModule_PowerService$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PowerManager get() {
    // A fresh Application lookup and module call happen on every get, so no value is reused
    // between calls here.
    return powerService$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_PowerService$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_PowerService$app_totsieReleaseFactory(module, applicationProvider);
  }

  /** Proxies {@link AndroidModule#powerService$app_totsieRelease(Application)}. */
  public static PowerManager powerService$app_totsieRelease(AndroidModule instance, Application application) {
    // A null from the module becomes a NullPointerException carrying this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        instance.powerService$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
