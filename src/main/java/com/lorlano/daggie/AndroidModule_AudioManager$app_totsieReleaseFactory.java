/*
 * Produces an AudioManager per get() call: the Application comes from the provider and the
 * AndroidModule method makes the object, with a null result turned into an exception.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.media.AudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_AudioManager$app_totsieReleaseFactory implements Factory<AudioManager> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_AudioManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AudioManager get() {
    return audioManager$app_totsieRelease(module, applicationProvider.get());
  }

  /**
   * Equivalent to calling the constructor; it stores both arguments as given and checks neither
   * for null.
   */
  public static AndroidModule_AudioManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_AudioManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  public static AudioManager audioManager$app_totsieRelease(
      AndroidModule instance, Application application) {
    // Any null here surfaces as a NullPointerException, never as a null AudioManager.
    return Preconditions.checkNotNull(instance.audioManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
