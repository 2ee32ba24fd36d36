/*
 * Obtains a ContentResolver for each request by giving the provider's Application to the
 * AndroidModule method; a null from that method becomes a NullPointerException instead of a return
 * value.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ContentResolver$app_totsieReleaseFactory implements Factory<ContentResolver> {
  private final AndroidModule module;

  /**
   * Not read until get() is called, and read again on every call.
   */
  private final Provider<Application> applicationProvider;

  public AndroidModule_ContentResolver$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ContentResolver get() {
    return contentResolver$app_totsieRelease(module, applicationProvider.get());
  }

  /**
   * Same effect as the constructor; the module and provider are kept without any check.
   */
  public static AndroidModule_ContentResolver$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_ContentResolver$app_totsieReleaseFactory(module, applicationProvider);
  }

  public static ContentResolver contentResolver$app_totsieRelease(
      AndroidModule instance, Application application) {
    return Preconditions.checkNotNull(instance.contentResolver$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
