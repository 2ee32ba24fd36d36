/*
 * Makes the module's main-thread Scheduler available as a Dagger Factory. get() delegates to the
 * static helper, which calls the module and rejects a null.
 */
package com.lorlano.daggie.rxjava2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class RxJava2SchedulerModule_MainThreadScheduler$app_totsieReleaseFactory implements Factory<Scheduler> {
  private final RxJava2SchedulerModule module;

  public RxJava2SchedulerModule_MainThreadScheduler$app_totsieReleaseFactory(
      RxJava2SchedulerModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return mainThreadScheduler$app_totsieRelease(module);
  }

  public static RxJava2SchedulerModule_MainThreadScheduler$app_totsieReleaseFactory create(
      RxJava2SchedulerModule module) {
    return new RxJava2SchedulerModule_MainThreadScheduler$app_totsieReleaseFactory(module);
  }

  public static Scheduler mainThreadScheduler$app_totsieRelease(
      RxJava2SchedulerModule instance) {
    // Each call asks the module again, with no caching in this class; a null return throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.mainThreadScheduler$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
