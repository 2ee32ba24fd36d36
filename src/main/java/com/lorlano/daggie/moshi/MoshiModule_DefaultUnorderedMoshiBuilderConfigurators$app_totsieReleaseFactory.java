/*
 * Supplies MoshiModule's default set of Moshi.Builder callbacks without an Ordered wrapper, the
 * type MoshiModule_Moshi$app_totsieReleaseFactory receives as unorderedConfigurators. get forwards
 * to the static helper, which calls the module method on every request.
 */
package com.lorlano.daggie.moshi;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MoshiModule_DefaultUnorderedMoshiBuilderConfigurators$app_totsieReleaseFactory implements Factory<Set<Function1<Moshi.Builder, Unit>>> {
  private final MoshiModule module;

  public MoshiModule_DefaultUnorderedMoshiBuilderConfigurators$app_totsieReleaseFactory(
      MoshiModule module) {
    this.module = module;
  }

  @Override
  public Set<Function1<Moshi.Builder, Unit>> get() {
    return defaultUnorderedMoshiBuilderConfigurators$app_totsieRelease(module);
  }

  public static MoshiModule_DefaultUnorderedMoshiBuilderConfigurators$app_totsieReleaseFactory create(
      MoshiModule module) {
    return new MoshiModule_DefaultUnorderedMoshiBuilderConfigurators$app_totsieReleaseFactory(module);
  }

  public static Set<Function1<Moshi.Builder, Unit>> defaultUnorderedMoshiBuilderConfigurators$app_totsieRelease(
      MoshiModule instance) {
    // Only null is rejected, by a NullPointerException carrying this message; the contents of the
    // set are not inspected.
    return Preconditions.checkNotNull(instance.defaultUnorderedMoshiBuilderConfigurators$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
