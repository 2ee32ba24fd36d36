/*
 * Supplies the default set of Registry configurators, functions from Registry to Unit, by calling
 * GlideModule's provider method on each get. Only the set reference is null-checked; an empty set
 * is accepted as is. Its type matches the Registry set that the Initializer factory in this
 * package takes.
 */
package com.lorlano.daggie.glide;

import com.bumptech.glide.Registry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GlideModule_DefaultRegistryConfigurators$app_totsieReleaseFactory implements Factory<Set<Function1<Registry, Unit>>> {
  private final GlideModule module;

  public GlideModule_DefaultRegistryConfigurators$app_totsieReleaseFactory(GlideModule module) {
    this.module = module;
  }

  @Override
  public Set<Function1<Registry, Unit>> get() {
    return defaultRegistryConfigurators$app_totsieRelease(module);
  }

  public static GlideModule_DefaultRegistryConfigurators$app_totsieReleaseFactory create(
      GlideModule module) {
    return new GlideModule_DefaultRegistryConfigurators$app_totsieReleaseFactory(module);
  }

  public static Set<Function1<Registry, Unit>> defaultRegistryConfigurators$app_totsieRelease(
      GlideModule instance) {
    return Preconditions.checkNotNull(instance.defaultRegistryConfigurators$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
