/*
 * Creates a DownloadManager on every get() by feeding the provider's current Application into the
 * AndroidModule method and rejecting a null result with an exception.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.app.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_DownloadManager$app_totsieReleaseFactory implements Factory<DownloadManager> {
  private final AndroidModule module;

  /**
   * Kept as a provider, not an Application, so the Application is fetched only when a
   * DownloadManager is requested.
   */
  private final Provider<Application> applicationProvider;

  public AndroidModule_DownloadManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DownloadManager get() {
    return downloadManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_DownloadManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_DownloadManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  /**
   * Static so the same module call and null check can run without building a factory.
   */
  public static DownloadManager downloadManager$app_totsieRelease(
      AndroidModule instance, Application application) {
    return Preconditions.checkNotNull(instance.downloadManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
