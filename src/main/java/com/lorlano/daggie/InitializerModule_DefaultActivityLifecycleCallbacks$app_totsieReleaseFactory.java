/*
 * Supplies a Set of Application.ActivityLifecycleCallbacks from InitializerModule's
 * defaultActivityLifecycleCallbacks$app_totsieRelease, rejecting null. Its set type matches the
 * activityLifecycleCallbacksProvider that InitializerModule_Initializer$app_totsieReleaseFactory
 * accepts. The method needs no arguments, so the factory holds only the module. create builds the
 * factory, and get returns the set on each request.
 */
package com.lorlano.daggie;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

/** @see InitializerModule#defaultActivityLifecycleCallbacks$app_totsieRelease() */
public final class InitializerModule_DefaultActivityLifecycleCallbacks$app_totsieReleaseFactory
    implements Factory<Set<Application.ActivityLifecycleCallbacks>> {
  /**
   * The only dependency; the module method takes no inputs, so no providers are stored.
   */
  private final InitializerModule module;

  public InitializerModule_DefaultActivityLifecycleCallbacks$app_totsieReleaseFactory(InitializerModule module) {
    this.module = module;
  }

  @Override
  public Set<Application.ActivityLifecycleCallbacks> get() {
    // Calls the module on every request, so whether the same set comes back each time depends on
    // InitializerModule.
    return defaultActivityLifecycleCallbacks$app_totsieRelease(module);
  }

  public static InitializerModule_DefaultActivityLifecycleCallbacks$app_totsieReleaseFactory create(
      InitializerModule module) {
    return new InitializerModule_DefaultActivityLifecycleCallbacks$app_totsieReleaseFactory(module);
  }

  /** Proxies {@link InitializerModule#defaultActivityLifecycleCallbacks$app_totsieRelease()}. */
  public static Set<Application.ActivityLifecycleCallbacks> defaultActivityLifecycleCallbacks$app_totsieRelease(
      InitializerModule instance) {
    // An empty set passes this check, and only null raises a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.defaultActivityLifecycleCallbacks$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
