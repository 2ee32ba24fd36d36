/*
 * Supplies the default set of GlideBuilder configurators, each a Kotlin function taking a
 * GlideBuilder and returning Unit, by calling GlideModule's provider method on each get. The set
 * itself is null-checked but its elements are not, and an empty set passes. The Initializer
 * factory in this package takes a set of this same type.
 */
package com.lorlano.daggie.glide;

import com.bumptech.glide.GlideBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GlideModule_DefaultGlideBuilderConfigurators$app_totsieReleaseFactory implements Factory<Set<Function1<GlideBuilder, Unit>>> {
  private final GlideModule module;

  public GlideModule_DefaultGlideBuilderConfigurators$app_totsieReleaseFactory(GlideModule module) {
    this.module = module;
  }

  @Override
  public Set<Function1<GlideBuilder, Unit>> get() {
    return defaultGlideBuilderConfigurators$app_totsieRelease(module);
  }

  public static GlideModule_DefaultGlideBuilderConfigurators$app_totsieReleaseFactory create(
      GlideModule module) {
    return new GlideModule_DefaultGlideBuilderConfigurators$app_totsieReleaseFactory(module);
  }

  public static Set<Function1<GlideBuilder, Unit>> defaultGlideBuilderConfigurators$app_totsieRelease(
      GlideModule instance) {
    return Preconditions.checkNotNull(instance.defaultGlideBuilderConfigurators$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
