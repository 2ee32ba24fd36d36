/*
 * Supplies a TelephonyManager by passing the Application from applicationProvider to
 * AndroidModule's telephonyManager$app_totsieRelease and refusing null. The factory is created
 * once through create, and get is called per request. get and the static method share one path, so
 * the null check covers every route to the module.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.telephony.TelephonyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_TelephonyManager$app_totsieReleaseFactory implements Factory<TelephonyManager> {
  private final AndroidModule module;

  /**
   * Only the provider is held, so the Application is not looked up until the first request.
   */
  private final Provider<Application> applicationProvider;

  public AndroidModule_TelephonyManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TelephonyManager get() {
    // The provider and the module are both consulted again on each invocation, with no caching in
    // this class.
    return telephonyManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_TelephonyManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_TelephonyManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  /** Proxies {@link AndroidModule#telephonyManager$app_totsieRelease(Application)}. */
  public static TelephonyManager telephonyManager$app_totsieRelease(
      AndroidModule instance, Application application) {
    // If the module returns null, checkNotNull throws NullPointerException with this message, so
    // consumers can rely on a non-null TelephonyManager.
    return Preconditions.checkNotNull(
        instance.telephonyManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
