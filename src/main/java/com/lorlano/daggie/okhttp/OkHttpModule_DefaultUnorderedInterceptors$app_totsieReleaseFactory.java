/*
 * Supplies OkHttpModule's default set of unordered Interceptor instances to Dagger. The lone
 * dependency is the module, and get() goes through the static helper, which calls it and guards
 * against a null result.
 */
package com.lorlano.daggie.okhttp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import okhttp3.Interceptor;

public final class OkHttpModule_DefaultUnorderedInterceptors$app_totsieReleaseFactory
    implements Factory<Set<Interceptor>> {
  private final OkHttpModule module;

  public OkHttpModule_DefaultUnorderedInterceptors$app_totsieReleaseFactory(
      OkHttpModule module) {
    this.module = module;
  }

  @Override
  public Set<Interceptor> get() {
    // Each call reaches the module again, because the factory stores no result.
    return defaultUnorderedInterceptors$app_totsieRelease(module);
  }

  public static OkHttpModule_DefaultUnorderedInterceptors$app_totsieReleaseFactory create(
      OkHttpModule module) {
    return new OkHttpModule_DefaultUnorderedInterceptors$app_totsieReleaseFactory(module);
  }

  public static Set<Interceptor> defaultUnorderedInterceptors$app_totsieRelease(
      OkHttpModule instance) {
    // A null set becomes a NullPointerException carrying this message. An empty set is returned as
    // is.
    return Preconditions.checkNotNull(
        instance.defaultUnorderedInterceptors$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
