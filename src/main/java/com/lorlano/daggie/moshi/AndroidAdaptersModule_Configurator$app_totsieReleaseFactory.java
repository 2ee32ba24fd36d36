/*
 * Supplies the ordered Moshi.Builder callback that AndroidAdaptersModule provides; its type
 * matches the elements of the ordered configurator set consumed by
 * MoshiModule_Moshi$app_totsieReleaseFactory. get delegates to the static
 * configurator$app_totsieRelease, which calls the module and refuses a null result.
 */
package com.lorlano.daggie.moshi;

import com.lorlano.daggie.Ordered;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AndroidAdaptersModule_Configurator$app_totsieReleaseFactory implements Factory<Ordered<Function1<Moshi.Builder, Unit>>> {
  private final AndroidAdaptersModule module;

  public AndroidAdaptersModule_Configurator$app_totsieReleaseFactory(
      AndroidAdaptersModule module) {
    this.module = module;
  }

  @Override
  public Ordered<Function1<Moshi.Builder, Unit>> get() {
    return configurator$app_totsieRelease(module);
  }

  public static AndroidAdaptersModule_Configurator$app_totsieReleaseFactory create(
      AndroidAdaptersModule module) {
    return new AndroidAdaptersModule_Configurator$app_totsieReleaseFactory(module);
  }

  public static Ordered<Function1<Moshi.Builder, Unit>> configurator$app_totsieRelease(
      AndroidAdaptersModule instance) {
    // A null return from the module raises a NullPointerException carrying this message instead of
    // being passed on.
    return Preconditions.checkNotNull(instance.configurator$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
