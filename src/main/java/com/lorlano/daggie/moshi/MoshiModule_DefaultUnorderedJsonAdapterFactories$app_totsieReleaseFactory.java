/*
 * Supplies MoshiModule's default set of JsonAdapter.Factory entries that carry no Ordered wrapper,
 * matching the unorderedJsonAdapterFactories argument of
 * MoshiModule_Moshi$app_totsieReleaseFactory. get forwards to the static helper, which asks the
 * module on each call.
 */
package com.lorlano.daggie.moshi;

import com.squareup.moshi.JsonAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class MoshiModule_DefaultUnorderedJsonAdapterFactories$app_totsieReleaseFactory implements Factory<Set<JsonAdapter.Factory>> {
  private final MoshiModule module;

  public MoshiModule_DefaultUnorderedJsonAdapterFactories$app_totsieReleaseFactory(
      MoshiModule module) {
    this.module = module;
  }

  @Override
  public Set<JsonAdapter.Factory> get() {
    return defaultUnorderedJsonAdapterFactories$app_totsieRelease(module);
  }

  public static MoshiModule_DefaultUnorderedJsonAdapterFactories$app_totsieReleaseFactory create(
      MoshiModule module) {
    return new MoshiModule_DefaultUnorderedJsonAdapterFactories$app_totsieReleaseFactory(module);
  }

  public static Set<JsonAdapter.Factory> defaultUnorderedJsonAdapterFactories$app_totsieRelease(
      MoshiModule instance) {
    // A null set from the module ends in a NullPointerException; an empty one is accepted.
    return Preconditions.checkNotNull(instance.defaultUnorderedJsonAdapterFactories$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
