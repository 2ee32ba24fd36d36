/*
 * Produces the Retrofit instance that ApiModule builds from an API URL string and a
 * Retrofit.Builder. get() pulls both values from their providers and hands them, with the module,
 * to the static method. That method delegates to the module and rejects null, so a missing result
 * fails here and not later in the caller.
 */
package com.prineno.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Retrofit$app_totsieReleaseFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<String> apiUrlProvider;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public ApiModule_Retrofit$app_totsieReleaseFactory(ApiModule module, Provider<String> apiUrlProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.apiUrlProvider = apiUrlProvider;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the URL provider is queried before the builder
    // provider. Both are queried again on every call.
    return retrofit$app_totsieRelease(module, apiUrlProvider.get(), retrofitBuilderProvider.get());
  }

  public static ApiModule_Retrofit$app_totsieReleaseFactory create(ApiModule module,
      Provider<String> apiUrlProvider, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ApiModule_Retrofit$app_totsieReleaseFactory(module, apiUrlProvider, retrofitBuilderProvider);
  }

  public static Retrofit retrofit$app_totsieRelease(ApiModule instance, String apiUrl,
      Retrofit.Builder retrofitBuilder) {
    // Throws a NullPointerException with this message if the module returns null for the given URL
    // and builder.
    return Preconditions.checkNotNull(instance.retrofit$app_totsieRelease(apiUrl, retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
