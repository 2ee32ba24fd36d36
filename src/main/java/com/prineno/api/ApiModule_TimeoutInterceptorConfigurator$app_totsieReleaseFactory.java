/*
 * Supplies the function that ApiModule returns for configuring an OkHttpClient.Builder without any
 * injected input. get() delegates to the static method, which asks the module and rejects a null
 * function.
 */
package com.prineno.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;

public final class ApiModule_TimeoutInterceptorConfigurator$app_totsieReleaseFactory implements Factory<Function1<OkHttpClient.Builder, Unit>> {
  private final ApiModule module;

  public ApiModule_TimeoutInterceptorConfigurator$app_totsieReleaseFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Function1<OkHttpClient.Builder, Unit> get() {
    // No state beyond the module is held, so each call returns whatever the module produces at
    // that moment.
    return timeoutInterceptorConfigurator$app_totsieRelease(module);
  }

  public static ApiModule_TimeoutInterceptorConfigurator$app_totsieReleaseFactory create(ApiModule module) {
    return new ApiModule_TimeoutInterceptorConfigurator$app_totsieReleaseFactory(module);
  }

  public static Function1<OkHttpClient.Builder, Unit> timeoutInterceptorConfigurator$app_totsieRelease(ApiModule instance) {
    // Preconditions.checkNotNull turns a null return from the module into a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(instance.timeoutInterceptorConfigurator$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
