/*
 * Provides OkHttpModule's default set of Ordered configurator functions to Dagger. Each function
 * takes an OkHttpClient.Builder and returns Unit. Only the module is needed: get() passes it to
 * the static helper, which calls the module once per request and checks the result for null.
 */
package com.lorlano.daggie.okhttp;

import com.lorlano.daggie.Ordered;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;

public final class OkHttpModule_DefaultOrderedOkHttpClientBuilderConfigurators$app_totsieReleaseFactory implements Factory<Set<Ordered<Function1<OkHttpClient.Builder, Unit>>>> {
  private final OkHttpModule module;

  public OkHttpModule_DefaultOrderedOkHttpClientBuilderConfigurators$app_totsieReleaseFactory(OkHttpModule module) {
    this.module = module;
  }

  @Override
  public Set<Ordered<Function1<OkHttpClient.Builder, Unit>>> get() {
    // Nothing is cached, so each call invokes the module method afresh.
    return defaultOrderedOkHttpClientBuilderConfigurators$app_totsieRelease(module);
  }

  public static OkHttpModule_DefaultOrderedOkHttpClientBuilderConfigurators$app_totsieReleaseFactory create(OkHttpModule module) {
    return new OkHttpModule_DefaultOrderedOkHttpClientBuilderConfigurators$app_totsieReleaseFactory(module);
  }

  public static Set<Ordered<Function1<OkHttpClient.Builder, Unit>>> defaultOrderedOkHttpClientBuilderConfigurators$app_totsieRelease(OkHttpModule instance) {
    // checkNotNull throws NullPointerException with this message if the module returns null. An
    // empty set is accepted.
    return Preconditions.checkNotNull(instance.defaultOrderedOkHttpClientBuilderConfigurators$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
