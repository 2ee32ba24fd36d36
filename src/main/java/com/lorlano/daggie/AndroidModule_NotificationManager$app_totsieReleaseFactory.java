/*
 * Provides a NotificationManager by handing the Application from the provider to the AndroidModule
 * method and insisting the result is non-null. Both inputs are stored at construction and used
 * only when get() runs.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_NotificationManager$app_totsieReleaseFactory implements Factory<NotificationManager> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_NotificationManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NotificationManager get() {
    // Every call fetches the Application and asks the module again; earlier results are not kept.
    return notificationManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_NotificationManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_NotificationManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  public static NotificationManager notificationManager$app_totsieRelease(
      AndroidModule instance, Application application) {
    // The message is what the NullPointerException carries when the module returns null.
    return Preconditions.checkNotNull(instance.notificationManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
