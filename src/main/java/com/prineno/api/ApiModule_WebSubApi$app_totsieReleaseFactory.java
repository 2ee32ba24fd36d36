/*
 * Produces an Optional WebSubApi that ApiModule builds from a Retrofit.Builder, not from a
 * finished Retrofit. get() pulls the builder from its provider and passes it to the static method.
 * That method calls the module and checks only that the Optional object itself is not null.
 */
package com.prineno.api;

import com.lorlano.daggie.optional.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_WebSubApi$app_totsieReleaseFactory implements Factory<Optional<WebSubApi>> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public ApiModule_WebSubApi$app_totsieReleaseFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public Optional<WebSubApi> get() {
    // Every call fetches a builder and asks the module again, and no result is stored here.
    return webSubApi$app_totsieRelease(module, retrofitBuilderProvider.get());
  }

  public static ApiModule_WebSubApi$app_totsieReleaseFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ApiModule_WebSubApi$app_totsieReleaseFactory(module, retrofitBuilderProvider);
  }

  public static Optional<WebSubApi> webSubApi$app_totsieRelease(ApiModule instance,
      Retrofit.Builder retrofitBuilder) {
    // Only a null Optional is rejected, with a NullPointerException. An Optional that holds no
    // WebSubApi passes this check and reaches the caller.
    return Preconditions.checkNotNull(instance.webSubApi$app_totsieRelease(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
