/*
 * Gives out a KeyguardManager by passing the provider's Application to the AndroidModule method
 * and throwing if the method yields null. The factory is stateless apart from the two references
 * it stores.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.app.KeyguardManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_KeyguardManager$app_totsieReleaseFactory implements Factory<KeyguardManager> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Neither argument is checked for null here; a null one only fails later, when get() uses it.
   */
  public AndroidModule_KeyguardManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public KeyguardManager get() {
    return keyguardManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_KeyguardManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_KeyguardManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  public static KeyguardManager keyguardManager$app_totsieRelease(
      AndroidModule instance, Application application) {
    // checkNotNull passes a non-null value straight through and otherwise throws with this
    // message.
    return Preconditions.checkNotNull(instance.keyguardManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
