/*
 * Produces the TotsieApi that ApiModule creates from a Retrofit instance. get() fetches the
 * Retrofit from its provider and passes it to the static method. That method delegates to the
 * module and refuses null.
 */
package com.prineno.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_TotsieApi$app_totsieReleaseFactory implements Factory<TotsieApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_TotsieApi$app_totsieReleaseFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TotsieApi get() {
    // The Retrofit provider is consulted on every call, and this factory keeps nothing between
    // calls.
    return totsieApi$app_totsieRelease(module, retrofitProvider.get());
  }

  public static ApiModule_TotsieApi$app_totsieReleaseFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_TotsieApi$app_totsieReleaseFactory(module, retrofitProvider);
  }

  public static TotsieApi totsieApi$app_totsieRelease(ApiModule instance, Retrofit retrofit) {
    // A null TotsieApi from the module throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.totsieApi$app_totsieRelease(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
