/*
 * Makes the module's io Scheduler available as a Dagger Factory, routing get() through a static
 * helper that calls the module and refuses a null result.
 */
package com.lorlano.daggie.rxjava2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class RxJava2SchedulerModule_IoScheduler$app_totsieReleaseFactory implements Factory<Scheduler> {
  private final RxJava2SchedulerModule module;

  public RxJava2SchedulerModule_IoScheduler$app_totsieReleaseFactory(RxJava2SchedulerModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return ioScheduler$app_totsieRelease(module);
  }

  public static RxJava2SchedulerModule_IoScheduler$app_totsieReleaseFactory create(
      RxJava2SchedulerModule module) {
    return new RxJava2SchedulerModule_IoScheduler$app_totsieReleaseFactory(module);
  }

  public static Scheduler ioScheduler$app_totsieRelease(RxJava2SchedulerModule instance) {
    // A null from the module becomes a NullPointerException carrying this message instead of a
    // null Scheduler.
    return Preconditions.checkNotNull(instance.ioScheduler$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
