/*
 * Exposes the module's computation Scheduler through Dagger's Factory interface. The instance
 * method get() and the static helper share one path that calls the module and checks the result
 * for null.
 */
package com.lorlano.daggie.rxjava2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class RxJava2SchedulerModule_ComputationScheduler$app_totsieReleaseFactory implements Factory<Scheduler> {
  private final RxJava2SchedulerModule module;

  public RxJava2SchedulerModule_ComputationScheduler$app_totsieReleaseFactory(
      RxJava2SchedulerModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return computationScheduler$app_totsieRelease(module);
  }

  public static RxJava2SchedulerModule_ComputationScheduler$app_totsieReleaseFactory create(
      RxJava2SchedulerModule module) {
    return new RxJava2SchedulerModule_ComputationScheduler$app_totsieReleaseFactory(module);
  }

  public static Scheduler computationScheduler$app_totsieRelease(
      RxJava2SchedulerModule instance) {
    // Throws a NullPointerException with this message if the module returns null, so get() never
    // hands out a null Scheduler.
    return Preconditions.checkNotNull(instance.computationScheduler$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
