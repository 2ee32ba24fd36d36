/*
 * Supplies MoshiModule's default set of ordered JsonAdapter.Factory entries, whose type matches
 * the orderedJsonAdapterFactories argument of MoshiModule_Moshi$app_totsieReleaseFactory. get
 * delegates to the static helper, which calls the module on every request.
 */
package com.lorlano.daggie.moshi;

import com.lorlano.daggie.Ordered;
import com.squareup.moshi.JsonAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class MoshiModule_DefaultOrderedJsonAdapterFactories$app_totsieReleaseFactory implements Factory<Set<Ordered<JsonAdapter.Factory>>> {
  private final MoshiModule module;

  public MoshiModule_DefaultOrderedJsonAdapterFactories$app_totsieReleaseFactory(
      MoshiModule module) {
    this.module = module;
  }

  @Override
  public Set<Ordered<JsonAdapter.Factory>> get() {
    return defaultOrderedJsonAdapterFactories$app_totsieRelease(module);
  }

  public static MoshiModule_DefaultOrderedJsonAdapterFactories$app_totsieReleaseFactory create(
      MoshiModule module) {
    return new MoshiModule_DefaultOrderedJsonAdapterFactories$app_totsieReleaseFactory(module);
  }

  public static Set<Ordered<JsonAdapter.Factory>> defaultOrderedJsonAdapterFactories$app_totsieRelease(
      MoshiModule instance) {
    // Only a null set is rejected here; an empty set is returned unchanged.
    return Preconditions.checkNotNull(instance.defaultOrderedJsonAdapterFactories$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
