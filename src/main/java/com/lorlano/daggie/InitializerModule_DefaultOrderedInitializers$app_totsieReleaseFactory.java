/*
 * Supplies a Set of Ordered<Function1<Application, Unit>> from InitializerModule's
 * defaultOrderedInitializers$app_totsieRelease, rejecting null. The type matches the
 * orderedInitializersProvider taken by InitializerModule_Initializer$app_totsieReleaseFactory. The
 * factory stores just the module, and get returns a set from the module on each request.
 */
package com.lorlano.daggie;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InitializerModule_DefaultOrderedInitializers$app_totsieReleaseFactory
    implements Factory<Set<Ordered<Function1<Application, Unit>>>> {
  private final InitializerModule module;

  public InitializerModule_DefaultOrderedInitializers$app_totsieReleaseFactory(InitializerModule module) {
    // No other state is kept; the module method takes no arguments.
    this.module = module;
  }

  @Override
  public Set<Ordered<Function1<Application, Unit>>> get() {
    // No caching here: each call reaches the module again.
    return defaultOrderedInitializers$app_totsieRelease(module);
  }

  public static InitializerModule_DefaultOrderedInitializers$app_totsieReleaseFactory create(
      InitializerModule module) {
    return new InitializerModule_DefaultOrderedInitializers$app_totsieReleaseFactory(module);
  }

  /** Proxies {@link InitializerModule#defaultOrderedInitializers$app_totsieRelease()}. */
  public static Set<Ordered<Function1<Application, Unit>>> defaultOrderedInitializers$app_totsieRelease(
      InitializerModule instance) {
    // Only null is rejected, so an empty set is a valid result that passes through unchanged.
    return Preconditions.checkNotNull(
        instance.defaultOrderedInitializers$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
