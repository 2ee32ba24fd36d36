/*
 * Builds the OkHttpClient that Dagger injects by handing OkHttpModule a Context plus six sets:
 * ordered and unordered builder configurators, ordered and unordered interceptors, and ordered and
 * unordered network interceptors. The factory stores one provider per input. get() resolves them
 * all and passes the values to the static helper, which calls the module and rejects a null
 * client. The six set types match the types returned by the default-set factories in this package.
 */
package com.lorlano.daggie.okhttp;

import android.content.Context;

import com.lorlano.daggie.Ordered;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OkHttpModule_OkHttpClient$app_totsieReleaseFactory implements Factory<OkHttpClient> {
  private final OkHttpModule module;

  private final Provider<Context> contextProvider;

  /**
   * Configurator functions wrapped in Ordered, handed to the module next to the unordered
   * configurator set.
   */
  private final Provider<Set<Ordered<Function1<OkHttpClient.Builder, Unit>>>> orderedConfiguratorsProvider;

  private final Provider<Set<Function1<OkHttpClient.Builder, Unit>>> unorderedConfiguratorsProvider;

  private final Provider<Set<Ordered<Interceptor>>> orderedInterceptorEntriesProvider;

  private final Provider<Set<Interceptor>> unorderedInterceptorEntriesProvider;

  /**
   * Network interceptors are kept in providers separate from the plain interceptors, so the module
   * receives the two groups as distinct arguments.
   */
  private final Provider<Set<Ordered<Interceptor>>> orderedNetworkInterceptorEntriesProvider;

  private final Provider<Set<Interceptor>> unorderedNetworkInterceptorEntriesProvider;

  public OkHttpModule_OkHttpClient$app_totsieReleaseFactory(
      OkHttpModule module,
      Provider<Context> contextProvider,
      Provider<Set<Ordered<Function1<OkHttpClient.Builder, Unit>>>> orderedConfiguratorsProvider,
      Provider<Set<Function1<OkHttpClient.Builder, Unit>>> unorderedConfiguratorsProvider,
      Provider<Set<Ordered<Interceptor>>> orderedInterceptorEntriesProvider,
      Provider<Set<Interceptor>> unorderedInterceptorEntriesProvider,
      Provider<Set<Ordered<Interceptor>>> orderedNetworkInterceptorEntriesProvider,
      Provider<Set<Interceptor>> unorderedNetworkInterceptorEntriesProvider) {
    // The constructor only stores the providers without calling them, so no dependency is resolved
    // until get().
    this.module = module;
    this.contextProvider = contextProvider;
    this.orderedConfiguratorsProvider = orderedConfiguratorsProvider;
    this.unorderedConfiguratorsProvider = unorderedConfiguratorsProvider;
    this.orderedInterceptorEntriesProvider = orderedInterceptorEntriesProvider;
    this.unorderedInterceptorEntriesProvider = unorderedInterceptorEntriesProvider;
    this.orderedNetworkInterceptorEntriesProvider = orderedNetworkInterceptorEntriesProvider;
    this.unorderedNetworkInterceptorEntriesProvider = unorderedNetworkInterceptorEntriesProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates these arguments left to right, so the Context is obtained first and the
    // unordered network interceptors last. If any provider throws, the module method is never
    // reached. Each get() resolves all seven inputs again and calls the module anew.
    return okHttpClient$app_totsieRelease(module, contextProvider.get(), orderedConfiguratorsProvider.get(), unorderedConfiguratorsProvider.get(), orderedInterceptorEntriesProvider.get(), unorderedInterceptorEntriesProvider.get(), orderedNetworkInterceptorEntriesProvider.get(), unorderedNetworkInterceptorEntriesProvider.get());
  }

  public static OkHttpModule_OkHttpClient$app_totsieReleaseFactory create(
      OkHttpModule module,
      Provider<Context> contextProvider,
      Provider<Set<Ordered<Function1<OkHttpClient.Builder, Unit>>>> orderedConfiguratorsProvider,
      Provider<Set<Function1<OkHttpClient.Builder, Unit>>> unorderedConfiguratorsProvider,
      Provider<Set<Ordered<Interceptor>>> orderedInterceptorEntriesProvider,
      Provider<Set<Interceptor>> unorderedInterceptorEntriesProvider,
      Provider<Set<Ordered<Interceptor>>> orderedNetworkInterceptorEntriesProvider,
      Provider<Set<Interceptor>> unorderedNetworkInterceptorEntriesProvider) {
    // Equivalent to calling the constructor with the same eight arguments.
    return new OkHttpModule_OkHttpClient$app_totsieReleaseFactory(module, contextProvider, orderedConfiguratorsProvider, unorderedConfiguratorsProvider, orderedInterceptorEntriesProvider, unorderedInterceptorEntriesProvider, orderedNetworkInterceptorEntriesProvider, unorderedNetworkInterceptorEntriesProvider);
  }

  /**
   * Callable without a factory instance when all eight values are already at hand. It does nothing
   * beyond the module call and the null check.
   */
  public static OkHttpClient okHttpClient$app_totsieRelease(
      OkHttpModule instance,
      Context context,
      Set<Ordered<Function1<OkHttpClient.Builder, Unit>>> orderedConfigurators,
      Set<Function1<OkHttpClient.Builder, Unit>> unorderedConfigurators,
      Set<Ordered<Interceptor>> orderedInterceptorEntries,
      Set<Interceptor> unorderedInterceptorEntries,
      Set<Ordered<Interceptor>> orderedNetworkInterceptorEntries,
      Set<Interceptor> unorderedNetworkInterceptorEntries) {
    // A null client from the module becomes a NullPointerException carrying this message. The
    // incoming sets are not checked here, so an empty set reaches the module as is.
    return Preconditions.checkNotNull(
        instance.okHttpClient$app_totsieRelease(context, orderedConfigurators, unorderedConfigurators, orderedInterceptorEntries, unorderedInterceptorEntries, orderedNetworkInterceptorEntries, unorderedNetworkInterceptorEntries), "Cannot return null from a non-@Nullable @Provides method");
  }
}
