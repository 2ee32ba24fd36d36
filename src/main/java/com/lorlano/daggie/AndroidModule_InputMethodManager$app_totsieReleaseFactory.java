/*
 * Delivers an InputMethodManager by calling the AndroidModule method with the Application from the
 * provider, then guarding against null. Creation through create() or the constructor only records
 * the two inputs; the work happens in get().
 */
package com.lorlano.daggie;

import android.app.Application;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_InputMethodManager$app_totsieReleaseFactory implements Factory<InputMethodManager> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_InputMethodManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public InputMethodManager get() {
    // Both the Application lookup and the module call repeat on each get(); no earlier result is
    // reused.
    return inputMethodManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_InputMethodManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_InputMethodManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  public static InputMethodManager inputMethodManager$app_totsieRelease(
      AndroidModule instance, Application application) {
    // Null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.inputMethodManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
