/*
 * Supplies one Registry configurator, a function from Registry to Unit, built by GlideModule
 * around the OkHttpClient taken from okHttpClientProvider. Each get fetches the client, calls the
 * module's provider method and rejects null.
 */
package com.lorlano.daggie.glide;

import com.bumptech.glide.Registry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;

public final class GlideModule_RegistryConfigurator$app_totsieReleaseFactory implements Factory<Function1<Registry, Unit>> {
  private final GlideModule module;

  /**
   * Read only inside get, so no OkHttpClient is requested when this factory is created.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public GlideModule_RegistryConfigurator$app_totsieReleaseFactory(GlideModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Function1<Registry, Unit> get() {
    return registryConfigurator$app_totsieRelease(module, okHttpClientProvider.get());
  }

  public static GlideModule_RegistryConfigurator$app_totsieReleaseFactory create(GlideModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new GlideModule_RegistryConfigurator$app_totsieReleaseFactory(module, okHttpClientProvider);
  }

  public static Function1<Registry, Unit> registryConfigurator$app_totsieRelease(GlideModule instance,
      OkHttpClient okHttpClient) {
    // A null configurator throws NullPointerException with this message, so get never returns
    // null.
    return Preconditions.checkNotNull(instance.registryConfigurator$app_totsieRelease(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
