/*
 * Supplies a PackageManager to the dependency graph by passing the Application from
 * applicationProvider to AndroidModule's packageManager$app_totsieRelease and rejecting a null
 * result. The graph builds one instance through create and then calls get each time the value is
 * needed. The static method reaches the same module method without needing a factory.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_PackageManager$app_totsieReleaseFactory implements Factory<PackageManager> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_PackageManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PackageManager get() {
    // Each call fetches the Application and calls the module again, so this class caches no
    // PackageManager of its own.
    return packageManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_PackageManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_PackageManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  /** Proxies {@link AndroidModule#packageManager$app_totsieRelease(Application)}. */
  public static PackageManager packageManager$app_totsieRelease(AndroidModule instance, Application application) {
    // Dagger's checkNotNull throws a NullPointerException with this message if the module returns
    // null, so callers never see null.
    return Preconditions.checkNotNull(
        instance.packageManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
