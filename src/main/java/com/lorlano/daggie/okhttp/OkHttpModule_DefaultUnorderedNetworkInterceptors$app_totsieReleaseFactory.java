/*
 * Hands Dagger OkHttpModule's default set of unordered network interceptors. The factory keeps
 * only the module, and get() delegates to the static helper, which performs the module call and
 * the null check.
 */
package com.lorlano.daggie.okhttp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import okhttp3.Interceptor;

public final class OkHttpModule_DefaultUnorderedNetworkInterceptors$app_totsieReleaseFactory
    implements Factory<Set<Interceptor>> {
  private final OkHttpModule module;

  public OkHttpModule_DefaultUnorderedNetworkInterceptors$app_totsieReleaseFactory(
      OkHttpModule module) {
    this.module = module;
  }

  @Override
  public Set<Interceptor> get() {
    // No value is kept between calls, so the module method runs on every get().
    return defaultUnorderedNetworkInterceptors$app_totsieRelease(module);
  }

  public static OkHttpModule_DefaultUnorderedNetworkInterceptors$app_totsieReleaseFactory create(
      OkHttpModule module) {
    return new OkHttpModule_DefaultUnorderedNetworkInterceptors$app_totsieReleaseFactory(module);
  }

  public static Set<Interceptor> defaultUnorderedNetworkInterceptors$app_totsieRelease(
      OkHttpModule instance) {
    // checkNotNull throws NullPointerException with this message when the module yields null.
    // Empty sets pass.
    return Preconditions.checkNotNull(
        instance.defaultUnorderedNetworkInterceptors$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
