/*
 * Resolves a Context by passing the Application from the provider to the AndroidModule method and
 * returning its non-null result. Whether that Context is the Application itself is decided by the
 * module, not here.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_Context$app_totsieReleaseFactory implements Factory<Context> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_Context$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // Both the provider and the module are called anew on each get().
    return context$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_Context$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_Context$app_totsieReleaseFactory(module, applicationProvider);
  }

  public static Context context$app_totsieRelease(
      AndroidModule instance, Application application) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.context$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
