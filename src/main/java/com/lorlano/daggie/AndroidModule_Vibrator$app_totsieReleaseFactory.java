/*
 * Supplies a Vibrator by calling AndroidModule's vibrator$app_totsieRelease with the Application
 * from applicationProvider, and throws on a null result. Construction through create only records
 * the module and provider. Each get call then fetches the Application and calls the module, while
 * the static method offers the same call for code holding a module.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.os.Vibrator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_Vibrator$app_totsieReleaseFactory implements Factory<Vibrator> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_Vibrator$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Vibrator get() {
    // Nothing is cached, so each request produces a new module call.
    return vibrator$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_Vibrator$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_Vibrator$app_totsieReleaseFactory(module, applicationProvider);
  }

  /** Proxies {@link AndroidModule#vibrator$app_totsieRelease(Application)}. */
  public static Vibrator vibrator$app_totsieRelease(AndroidModule instance, Application application) {
    // checkNotNull passes a non-null Vibrator through and throws NullPointerException with this
    // message on null.
    return Preconditions.checkNotNull(
        instance.vibrator$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
