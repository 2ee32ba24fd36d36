/*
 * Provides the function that ApiModule returns for configuring a Moshi.Builder. It needs no inputs
 * except the module, so get() forwards straight to the static method, which calls the module and
 * checks the result.
 */
package com.prineno.api;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ApiModule_MoshiBuilderConfigurator$app_totsieReleaseFactory implements Factory<Function1<Moshi.Builder, Unit>> {
  private final ApiModule module;

  public ApiModule_MoshiBuilderConfigurator$app_totsieReleaseFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Function1<Moshi.Builder, Unit> get() {
    // Nothing is cached here, so every get() call invokes the module method again.
    return moshiBuilderConfigurator$app_totsieRelease(module);
  }

  public static ApiModule_MoshiBuilderConfigurator$app_totsieReleaseFactory create(ApiModule module) {
    return new ApiModule_MoshiBuilderConfigurator$app_totsieReleaseFactory(module);
  }

  public static Function1<Moshi.Builder, Unit> moshiBuilderConfigurator$app_totsieRelease(ApiModule instance) {
    // A null from the module throws a NullPointerException carrying this message instead of being
    // handed on.
    return Preconditions.checkNotNull(instance.moshiBuilderConfigurator$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
