/*
 * Supplies the set of Ordered interceptors that OkHttpModule declares as its defaults, for Dagger
 * to inject. get() forwards to the static helper, which needs no other dependency and turns a null
 * set into a NullPointerException.
 */
package com.lorlano.daggie.okhttp;

import com.lorlano.daggie.Ordered;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import okhttp3.Interceptor;

public final class OkHttpModule_DefaultOrderedInterceptors$app_totsieReleaseFactory
    implements Factory<Set<Ordered<Interceptor>>> {
  private final OkHttpModule module;

  public OkHttpModule_DefaultOrderedInterceptors$app_totsieReleaseFactory(
      OkHttpModule module) {
    this.module = module;
  }

  @Override
  public Set<Ordered<Interceptor>> get() {
    // Nothing is cached here, so each call invokes the module method again.
    return defaultOrderedInterceptors$app_totsieRelease(module);
  }

  public static OkHttpModule_DefaultOrderedInterceptors$app_totsieReleaseFactory create(
      OkHttpModule module) {
    return new OkHttpModule_DefaultOrderedInterceptors$app_totsieReleaseFactory(module);
  }

  public static Set<Ordered<Interceptor>> defaultOrderedInterceptors$app_totsieRelease(
      OkHttpModule instance) {
    // A null set fails with this message, while an empty set passes through unchanged.
    return Preconditions.checkNotNull(
        instance.defaultOrderedInterceptors$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
