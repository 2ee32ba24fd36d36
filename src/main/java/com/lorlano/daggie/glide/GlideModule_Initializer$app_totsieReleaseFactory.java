/*
 * Builds the Glide initializer, a function from Application to Unit, from two configurator sets,
 * one for GlideBuilder and one for Registry. Each get reads both sets from their Providers, passes
 * them to GlideModule's initializer provider method and rejects a null result. Only the returned
 * function is checked; the sets are passed on as received.
 */
package com.lorlano.daggie.glide;

import android.app.Application;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GlideModule_Initializer$app_totsieReleaseFactory implements Factory<Function1<Application, Unit>> {
  private final GlideModule module;

  private final Provider<Set<Function1<GlideBuilder, Unit>>> glideBuilderConfiguratorsProvider;

  private final Provider<Set<Function1<Registry, Unit>>> registryConfiguratorsProvider;

  public GlideModule_Initializer$app_totsieReleaseFactory(GlideModule module,
      Provider<Set<Function1<GlideBuilder, Unit>>> glideBuilderConfiguratorsProvider,
      Provider<Set<Function1<Registry, Unit>>> registryConfiguratorsProvider) {
    this.module = module;
    this.glideBuilderConfiguratorsProvider = glideBuilderConfiguratorsProvider;
    this.registryConfiguratorsProvider = registryConfiguratorsProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    // The GlideBuilder set is read before the Registry set, since Java evaluates arguments left to
    // right, and both are fetched again on every get.
    return initializer$app_totsieRelease(module, glideBuilderConfiguratorsProvider.get(), registryConfiguratorsProvider.get());
  }

  public static GlideModule_Initializer$app_totsieReleaseFactory create(GlideModule module,
      Provider<Set<Function1<GlideBuilder, Unit>>> glideBuilderConfiguratorsProvider,
      Provider<Set<Function1<Registry, Unit>>> registryConfiguratorsProvider) {
    return new GlideModule_Initializer$app_totsieReleaseFactory(module, glideBuilderConfiguratorsProvider, registryConfiguratorsProvider);
  }

  /**
   * Takes the two sets in GlideBuilder-then-Registry order, the same order the module method
   * receives them.
   */
  public static Function1<Application, Unit> initializer$app_totsieRelease(GlideModule instance,
      Set<Function1<GlideBuilder, Unit>> glideBuilderConfigurators,
      Set<Function1<Registry, Unit>> registryConfigurators) {
    return Preconditions.checkNotNull(instance.initializer$app_totsieRelease(glideBuilderConfigurators, registryConfigurators), "Cannot return null from a non-@Nullable @Provides method");
  }
}
