/*
 * Supplies the function that ApiModule builds for configuring an OkHttpClient.Builder, a Function1
 * whose result is Unit, and that needs an Android Context. get() takes a Context from its provider
 * and passes it, with the module, to the static method. The static method calls the module and
 * refuses a null result, so the same path serves both the provider and direct static callers.
 */
package com.prineno.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;

public final class ApiModule_FormRequestInterceptorConfigurator$app_totsieReleaseFactory implements Factory<Function1<OkHttpClient.Builder, Unit>> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  public ApiModule_FormRequestInterceptorConfigurator$app_totsieReleaseFactory(ApiModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Function1<OkHttpClient.Builder, Unit> get() {
    // Each call fetches a new Context and asks the module again, because this class keeps no
    // result of its own.
    return formRequestInterceptorConfigurator$app_totsieRelease(module, contextProvider.get());
  }

  public static ApiModule_FormRequestInterceptorConfigurator$app_totsieReleaseFactory create(ApiModule module,
      Provider<Context> contextProvider) {
    return new ApiModule_FormRequestInterceptorConfigurator$app_totsieReleaseFactory(module, contextProvider);
  }

  public static Function1<OkHttpClient.Builder, Unit> formRequestInterceptorConfigurator$app_totsieRelease(
      ApiModule instance, Context context) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so a caller never receives null.
    return Preconditions.checkNotNull(instance.formRequestInterceptorConfigurator$app_totsieRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
