/*
 * Supplies an okhttp3 Cache to Dagger by asking OkHttpModule for one, built from a Context taken
 * from the injected provider. get() resolves the Context and hands it to the static helper, which
 * calls the module and rejects a null result.
 */
package com.lorlano.daggie.okhttp;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class OkHttpModule_Cache$app_totsieReleaseFactory implements Factory<Cache> {
  private final OkHttpModule module;

  private final Provider<Context> contextProvider;

  public OkHttpModule_Cache$app_totsieReleaseFactory(
      OkHttpModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    // The Context is fetched again on every call, so the module method also runs once per get().
    return cache$app_totsieRelease(module, contextProvider.get());
  }

  public static OkHttpModule_Cache$app_totsieReleaseFactory create(
      OkHttpModule module, Provider<Context> contextProvider) {
    return new OkHttpModule_Cache$app_totsieReleaseFactory(module, contextProvider);
  }

  public static Cache cache$app_totsieRelease(OkHttpModule instance, Context context) {
    // checkNotNull throws NullPointerException with the message below if the module returns null.
    return Preconditions.checkNotNull(
        instance.cache$app_totsieRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
