/*
 * Supplies Resources by handing the Application from applicationProvider to AndroidModule's
 * resources$app_totsieRelease and refusing a null return. create wraps the module and provider,
 * get is called per request, and the static method gives direct access for code that already holds
 * a module and an Application.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_Resources$app_totsieReleaseFactory implements Factory<Resources> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_Resources$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Resources get() {
    // The module is called again on every invocation, so whether repeated calls return the same
    // Resources object is up to AndroidModule.
    return resources$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_Resources$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_Resources$app_totsieReleaseFactory(module, applicationProvider);
  }

  /** Proxies {@link AndroidModule#resources$app_totsieRelease(Application)}. */
  public static Resources resources$app_totsieRelease(AndroidModule instance, Application application) {
    // checkNotNull returns the value unchanged when it is non-null and otherwise throws
    // NullPointerException with this text.
    return Preconditions.checkNotNull(
        instance.resources$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
