/*
 * Builds one Function1<Application, Unit> by passing three deferred Sets (unordered functions,
 * Ordered functions and activity lifecycle callbacks) to InitializerModule's
 * initializer$app_totsieRelease, and rejects a null result. Each provider is wrapped in a Dagger
 * Lazy, so none of the sets is built until the module's code asks for it. create stores the module
 * and providers, get wraps and delegates on each request, and the static method accepts ready-made
 * Lazy values.
 */
package com.lorlano.daggie;

import android.app.Application;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InitializerModule_Initializer$app_totsieReleaseFactory
    implements Factory<Function1<Application, Unit>> {
  private final InitializerModule module;

  /**
   * Source of the plain Function1 set, called only through the Lazy created in get.
   */
  private final Provider<Set<Function1<Application, Unit>>> unorderedInitializersProvider;

  /**
   * Source of the Ordered set, read the same deferred way as the unordered set.
   */
  private final Provider<Set<Ordered<Function1<Application, Unit>>>> orderedInitializersProvider;

  /**
   * Source of the callbacks set, also read only through a Lazy.
   */
  private final Provider<Set<Application.ActivityLifecycleCallbacks>> activityLifecycleCallbacksProvider;

  public InitializerModule_Initializer$app_totsieReleaseFactory(
      InitializerModule module,
      Provider<Set<Function1<Application, Unit>>> unorderedInitializersProvider,
      Provider<Set<Ordered<Function1<Application, Unit>>>> orderedInitializersProvider,
      Provider<Set<Application.ActivityLifecycleCallbacks>> activityLifecycleCallbacksProvider) {
    // Storing only references here means no set is computed when the factory is constructed.
    this.module = module;
    this.unorderedInitializersProvider = unorderedInitializersProvider;
    this.orderedInitializersProvider = orderedInitializersProvider;
    this.activityLifecycleCallbacksProvider = activityLifecycleCallbacksProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    // DoubleCheck.lazy makes each provider's get run at most once per Lazy and caches the result
    // under a lock. New Lazy wrappers are made on every call, so two get calls do not share cached
    // sets; if a set is never read, its provider is never called.
    return initializer$app_totsieRelease(
        module,
        DoubleCheck.lazy(unorderedInitializersProvider),
        DoubleCheck.lazy(orderedInitializersProvider),
        DoubleCheck.lazy(activityLifecycleCallbacksProvider));
  }

  public static InitializerModule_Initializer$app_totsieReleaseFactory create(
      InitializerModule module,
      Provider<Set<Function1<Application, Unit>>> unorderedInitializersProvider,
      Provider<Set<Ordered<Function1<Application, Unit>>>> orderedInitializersProvider,
      Provider<Set<Application.ActivityLifecycleCallbacks>> activityLifecycleCallbacksProvider) {
    return new InitializerModule_Initializer$app_totsieReleaseFactory(
        module,
        unorderedInitializersProvider,
        orderedInitializersProvider,
        activityLifecycleCallbacksProvider);
  }

  /** Proxies {@link InitializerModule#initializer$app_totsieRelease(Lazy, Lazy, Lazy)}. */
  public static Function1<Application, Unit> initializer$app_totsieRelease(
      InitializerModule instance,
      Lazy<Set<Function1<Application, Unit>>> unorderedInitializers,
      Lazy<Set<Ordered<Function1<Application, Unit>>>> orderedInitializers,
      Lazy<Set<Application.ActivityLifecycleCallbacks>> activityLifecycleCallbacks) {
    // Throws NullPointerException with this message if the module returns null, so the graph
    // always receives a callable function.
    return Preconditions.checkNotNull(
        instance.initializer$app_totsieRelease(
            unorderedInitializers, orderedInitializers, activityLifecycleCallbacks),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
