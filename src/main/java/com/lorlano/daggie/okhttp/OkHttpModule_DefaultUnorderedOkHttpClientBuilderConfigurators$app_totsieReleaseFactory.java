/*
 * Provides OkHttpModule's default set of unordered configurator functions to Dagger. Each function
 * takes an OkHttpClient.Builder and returns Unit. get() passes the stored module to the static
 * helper, which calls the module and refuses a null set, so the injected value is never null.
 */
package com.lorlano.daggie.okhttp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;

public final class OkHttpModule_DefaultUnorderedOkHttpClientBuilderConfigurators$app_totsieReleaseFactory implements Factory<Set<Function1<OkHttpClient.Builder, Unit>>> {
  private final OkHttpModule module;

  public OkHttpModule_DefaultUnorderedOkHttpClientBuilderConfigurators$app_totsieReleaseFactory(OkHttpModule module) {
    this.module = module;
  }

  @Override
  public Set<Function1<OkHttpClient.Builder, Unit>> get() {
    // The factory caches nothing, so each get() calls the module method again.
    return defaultUnorderedOkHttpClientBuilderConfigurators$app_totsieRelease(module);
  }

  public static OkHttpModule_DefaultUnorderedOkHttpClientBuilderConfigurators$app_totsieReleaseFactory create(OkHttpModule module) {
    return new OkHttpModule_DefaultUnorderedOkHttpClientBuilderConfigurators$app_totsieReleaseFactory(module);
  }

  public static Set<Function1<OkHttpClient.Builder, Unit>> defaultUnorderedOkHttpClientBuilderConfigurators$app_totsieRelease(OkHttpModule instance) {
    // A null result fails here with NullPointerException and this message. An empty set is passed
    // on unchanged.
    return Preconditions.checkNotNull(instance.defaultUnorderedOkHttpClientBuilderConfigurators$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
