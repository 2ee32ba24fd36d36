/*
 * Produces the Retrofit.Builder that ApiModule assembles from a Moshi instance and an
 * OkHttpClient. get() obtains both from their providers and passes them to the static method. That
 * method calls the module and rejects a null builder. The Retrofit and WebSub factories in this
 * package each take a Retrofit.Builder through a provider, which is how this result can reach
 * them.
 */
package com.prineno.api;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_RetrofitBuilder$app_totsieReleaseFactory implements Factory<Retrofit.Builder> {
  private final ApiModule module;

  private final Provider<Moshi> moshiProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiModule_RetrofitBuilder$app_totsieReleaseFactory(ApiModule module, Provider<Moshi> moshiProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // Moshi is fetched before the OkHttpClient because arguments are evaluated left to right. No
    // builder is kept between calls, so each call asks the module afresh.
    return retrofitBuilder$app_totsieRelease(module, moshiProvider.get(), okHttpClientProvider.get());
  }

  public static ApiModule_RetrofitBuilder$app_totsieReleaseFactory create(ApiModule module,
      Provider<Moshi> moshiProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiModule_RetrofitBuilder$app_totsieReleaseFactory(module, moshiProvider, okHttpClientProvider);
  }

  public static Retrofit.Builder retrofitBuilder$app_totsieRelease(ApiModule instance, Moshi moshi,
      OkHttpClient okHttpClient) {
    // A null builder from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.retrofitBuilder$app_totsieRelease(moshi, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
