/*
 * Produces the Moshi instance from MoshiModule.moshi$app_totsieRelease, fed by four sets: ordered
 * and unordered JsonAdapter.Factory entries and ordered and unordered Moshi.Builder callbacks.
 * Each set stays behind a Provider until get runs; get then resolves them in that order and passes
 * them with the module to the static helper. The set types match what the MoshiModule default
 * factories in this package return. How the sets are combined and ordered into the builder is
 * decided by the module method, not here.
 */
package com.lorlano.daggie.moshi;

import com.lorlano.daggie.Ordered;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MoshiModule_Moshi$app_totsieReleaseFactory implements Factory<Moshi> {
  private final MoshiModule module;

  private final Provider<Set<Ordered<JsonAdapter.Factory>>> orderedJsonAdapterFactoriesProvider;

  private final Provider<Set<JsonAdapter.Factory>> unorderedJsonAdapterFactoriesProvider;

  private final Provider<Set<Ordered<Function1<Moshi.Builder, Unit>>>> orderedConfiguratorsProvider;

  private final Provider<Set<Function1<Moshi.Builder, Unit>>> unorderedConfiguratorsProvider;

  public MoshiModule_Moshi$app_totsieReleaseFactory(MoshiModule module,
      Provider<Set<Ordered<JsonAdapter.Factory>>> orderedJsonAdapterFactoriesProvider,
      Provider<Set<JsonAdapter.Factory>> unorderedJsonAdapterFactoriesProvider,
      Provider<Set<Ordered<Function1<Moshi.Builder, Unit>>>> orderedConfiguratorsProvider,
      Provider<Set<Function1<Moshi.Builder, Unit>>> unorderedConfiguratorsProvider) {
    this.module = module;
    this.orderedJsonAdapterFactoriesProvider = orderedJsonAdapterFactoriesProvider;
    this.unorderedJsonAdapterFactoriesProvider = unorderedJsonAdapterFactoriesProvider;
    this.orderedConfiguratorsProvider = orderedConfiguratorsProvider;
    this.unorderedConfiguratorsProvider = unorderedConfiguratorsProvider;
  }

  @Override
  public Moshi get() {
    // All four providers are read on every call before the module runs, so an exception from any
    // provider stops the Moshi from being built.
    return moshi$app_totsieRelease(module, orderedJsonAdapterFactoriesProvider.get(), unorderedJsonAdapterFactoriesProvider.get(), orderedConfiguratorsProvider.get(), unorderedConfiguratorsProvider.get());
  }

  public static MoshiModule_Moshi$app_totsieReleaseFactory create(MoshiModule module,
      Provider<Set<Ordered<JsonAdapter.Factory>>> orderedJsonAdapterFactoriesProvider,
      Provider<Set<JsonAdapter.Factory>> unorderedJsonAdapterFactoriesProvider,
      Provider<Set<Ordered<Function1<Moshi.Builder, Unit>>>> orderedConfiguratorsProvider,
      Provider<Set<Function1<Moshi.Builder, Unit>>> unorderedConfiguratorsProvider) {
    return new MoshiModule_Moshi$app_totsieReleaseFactory(module, orderedJsonAdapterFactoriesProvider, unorderedJsonAdapterFactoriesProvider, orderedConfiguratorsProvider, unorderedConfiguratorsProvider);
  }

  public static Moshi moshi$app_totsieRelease(MoshiModule instance,
      Set<Ordered<JsonAdapter.Factory>> orderedJsonAdapterFactories,
      Set<JsonAdapter.Factory> unorderedJsonAdapterFactories,
      Set<Ordered<Function1<Moshi.Builder, Unit>>> orderedConfigurators,
      Set<Function1<Moshi.Builder, Unit>> unorderedConfigurators) {
    // The result is checked for null, so injecting Moshi through this factory never yields null.
    return Preconditions.checkNotNull(instance.moshi$app_totsieRelease(orderedJsonAdapterFactories, unorderedJsonAdapterFactories, orderedConfigurators, unorderedConfigurators), "Cannot return null from a non-@Nullable @Provides method");
  }
}
