/*
 * Supplies a WifiManager by handing the Application from applicationProvider to AndroidModule's
 * wifiManager$app_totsieRelease and rejecting a null return. The factory is built through create
 * and serves each request through get. get delegates to the static method, so there is a single
 * place where the module is called and checked.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_WifiManager$app_totsieReleaseFactory implements Factory<WifiManager> {
  private final AndroidModule module;

  /**
   * Held as a provider so the Application is resolved on each get, not at construction.
   */
  private final Provider<Application> applicationProvider;

  public AndroidModule_WifiManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WifiManager get() {
    // Every call repeats the lookup and the module call; this class keeps no WifiManager between
    // requests.
    return wifiManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_WifiManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_WifiManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  /** Proxies {@link AndroidModule#wifiManager$app_totsieRelease(Application)}. */
  public static WifiManager wifiManager$app_totsieRelease(AndroidModule instance, Application application) {
    // Throws NullPointerException with this message when the module returns null, so injected
    // WifiManager values are never null.
    return Preconditions.checkNotNull(
        instance.wifiManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
