/*
 * Supplies a WindowManager by calling AndroidModule's windowManager$app_totsieRelease with the
 * Application obtained from applicationProvider, and fails on null. create records the module and
 * provider without using them. get performs the lookup and call for each request, and the static
 * method lets code with a module and an Application skip the factory.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.view.WindowManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_WindowManager$app_totsieReleaseFactory implements Factory<WindowManager> {
  private final AndroidModule module;

  /**
   * Kept as a provider, so the Application is fetched only when a WindowManager is requested.
   */
  private final Provider<Application> applicationProvider;

  public AndroidModule_WindowManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WindowManager get() {
    // The module is called anew each time, so whether repeated calls share one instance is up to
    // AndroidModule.
    return windowManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_WindowManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_WindowManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  /** Proxies {@link AndroidModule#windowManager$app_totsieRelease(Application)}. */
  public static WindowManager windowManager$app_totsieRelease(AndroidModule instance, Application application) {
    // A null result becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.windowManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
