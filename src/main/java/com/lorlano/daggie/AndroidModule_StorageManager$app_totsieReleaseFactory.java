/*
 * Supplies a StorageManager by calling AndroidModule's storageManager$app_totsieRelease with the
 * Application from applicationProvider and checking that the result is non-null. create builds the
 * factory, get serves each request, and the static method carries the shared null check. No state
 * changes after construction, since both fields are final.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.os.storage.StorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_StorageManager$app_totsieReleaseFactory implements Factory<StorageManager> {
  private final AndroidModule module;

  /**
   * Stored as a provider so that the Application is resolved at get time, not when the factory is
   * made.
   */
  private final Provider<Application> applicationProvider;

  public AndroidModule_StorageManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public StorageManager get() {
    // Each call returns whatever the module yields at that moment; nothing is remembered between
    // calls.
    return storageManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_StorageManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_StorageManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  /** Proxies {@link AndroidModule#storageManager$app_totsieRelease(Application)}. */
  public static StorageManager storageManager$app_totsieRelease(AndroidModule instance, Application application) {
    // A null return is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.storageManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
