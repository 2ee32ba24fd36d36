/*
 * Supplies the ordered Application callback that JodaTimeModule provides, so a Dagger component
 * can obtain it through the Factory interface or the static helper. get delegates to the static
 * initializer$app_totsieRelease, which calls the module and rejects a null result.
 */
package com.lorlano.daggie.jodatime;

import android.app.Application;

import com.lorlano.daggie.Ordered;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class JodaTimeModule_Initializer$app_totsieReleaseFactory implements Factory<Ordered<Function1<Application, Unit>>> {
  private final JodaTimeModule module;

  public JodaTimeModule_Initializer$app_totsieReleaseFactory(JodaTimeModule module) {
    this.module = module;
  }

  @Override
  public Ordered<Function1<Application, Unit>> get() {
    return initializer$app_totsieRelease(module);
  }

  public static JodaTimeModule_Initializer$app_totsieReleaseFactory create(JodaTimeModule module) {
    return new JodaTimeModule_Initializer$app_totsieReleaseFactory(module);
  }

  public static Ordered<Function1<Application, Unit>> initializer$app_totsieRelease(
      JodaTimeModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // method returns null, so callers never receive null.
    return Preconditions.checkNotNull(instance.initializer$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
