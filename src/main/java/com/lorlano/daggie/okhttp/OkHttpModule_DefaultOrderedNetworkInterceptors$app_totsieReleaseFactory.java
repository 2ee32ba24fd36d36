/*
 * Hands Dagger the default set of Ordered network interceptors from OkHttpModule. The factory
 * holds only the module, and get() delegates to the static helper, so code that already has a
 * module instance can call the helper without building a factory.
 */
package com.lorlano.daggie.okhttp;

import com.lorlano.daggie.Ordered;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import okhttp3.Interceptor;

public final class OkHttpModule_DefaultOrderedNetworkInterceptors$app_totsieReleaseFactory
    implements Factory<Set<Ordered<Interceptor>>> {
  private final OkHttpModule module;

  public OkHttpModule_DefaultOrderedNetworkInterceptors$app_totsieReleaseFactory(
      OkHttpModule module) {
    this.module = module;
  }

  @Override
  public Set<Ordered<Interceptor>> get() {
    // No result is kept, so every get() calls the module method again.
    return defaultOrderedNetworkInterceptors$app_totsieRelease(module);
  }

  public static OkHttpModule_DefaultOrderedNetworkInterceptors$app_totsieReleaseFactory create(
      OkHttpModule module) {
    return new OkHttpModule_DefaultOrderedNetworkInterceptors$app_totsieReleaseFactory(module);
  }

  public static Set<Ordered<Interceptor>> defaultOrderedNetworkInterceptors$app_totsieRelease(
      OkHttpModule instance) {
    // A null set from the module fails here with NullPointerException instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(
        instance.defaultOrderedNetworkInterceptors$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
