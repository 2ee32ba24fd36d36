/*
 * Supplies MoshiModule's default set of ordered Moshi.Builder callbacks, the same type that
 * MoshiModule_Moshi$app_totsieReleaseFactory takes as orderedConfigurators. get forwards to the
 * static helper, which calls the module method and returns its set only when it is non-null.
 */
package com.lorlano.daggie.moshi;

import com.lorlano.daggie.Ordered;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MoshiModule_DefaultOrderedMoshiBuilderConfigurators$app_totsieReleaseFactory implements Factory<Set<Ordered<Function1<Moshi.Builder, Unit>>>> {
  private final MoshiModule module;

  public MoshiModule_DefaultOrderedMoshiBuilderConfigurators$app_totsieReleaseFactory(
      MoshiModule module) {
    this.module = module;
  }

  @Override
  public Set<Ordered<Function1<Moshi.Builder, Unit>>> get() {
    return defaultOrderedMoshiBuilderConfigurators$app_totsieRelease(module);
  }

  public static MoshiModule_DefaultOrderedMoshiBuilderConfigurators$app_totsieReleaseFactory create(
      MoshiModule module) {
    return new MoshiModule_DefaultOrderedMoshiBuilderConfigurators$app_totsieReleaseFactory(module);
  }

  public static Set<Ordered<Function1<Moshi.Builder, Unit>>> defaultOrderedMoshiBuilderConfigurators$app_totsieRelease(
      MoshiModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the set is
    // null; an empty set passes through.
    return Preconditions.checkNotNull(instance.defaultOrderedMoshiBuilderConfigurators$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
