/*
 * Yields an AssetManager by giving the AndroidModule method the Application that the provider
 * returns at call time, and fails instead of returning null. The factory keeps no state beyond the
 * module and the provider.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_AssetManager$app_totsieReleaseFactory implements Factory<AssetManager> {
  private final AndroidModule module;

  /**
   * Queried inside get() rather than in the constructor, so creating the factory never touches the
   * Application.
   */
  private final Provider<Application> applicationProvider;

  public AndroidModule_AssetManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AssetManager get() {
    return assetManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_AssetManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_AssetManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  public static AssetManager assetManager$app_totsieRelease(
      AndroidModule instance, Application application) {
    // checkNotNull throws NullPointerException with this message when the module yields null.
    return Preconditions.checkNotNull(instance.assetManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
