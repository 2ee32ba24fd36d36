/*
 * Supplies a Set of Function1<Application, Unit> from InitializerModule's
 * defaultUnorderedInitializers$app_totsieRelease, rejecting null. The type matches the
 * unorderedInitializersProvider taken by InitializerModule_Initializer$app_totsieReleaseFactory.
 * The factory stores only the module, and get asks it for the set on each request.
 */
package com.lorlano.daggie;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InitializerModule_DefaultUnorderedInitializers$app_totsieReleaseFactory
    implements Factory<Set<Function1<Application, Unit>>> {
  private final InitializerModule module;

  public InitializerModule_DefaultUnorderedInitializers$app_totsieReleaseFactory(InitializerModule module) {
    // The module is the only state, since its method needs no inputs.
    this.module = module;
  }

  @Override
  public Set<Function1<Application, Unit>> get() {
    // Every call invokes the module again, and this class never reuses an earlier set.
    return defaultUnorderedInitializers$app_totsieRelease(module);
  }

  public static InitializerModule_DefaultUnorderedInitializers$app_totsieReleaseFactory create(
      InitializerModule module) {
    return new InitializerModule_DefaultUnorderedInitializers$app_totsieReleaseFactory(module);
  }

  /** Proxies {@link InitializerModule#defaultUnorderedInitializers$app_totsieRelease()}. */
  public static Set<Function1<Application, Unit>> defaultUnorderedInitializers$app_totsieRelease(
      InitializerModule instance) {
    // An empty set is accepted, and a null return throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.defaultUnorderedInitializers$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
