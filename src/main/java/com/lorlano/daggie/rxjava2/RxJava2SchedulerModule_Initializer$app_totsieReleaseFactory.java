/*
 * Supplies the Ordered initializer from the scheduler module, which takes three Scheduler values
 * as input. The factory keeps providers for the io, computation and main-thread schedulers,
 * resolves each one on every get() call, and passes them in that fixed order to the module method,
 * whose null result is rejected.
 */
package com.lorlano.daggie.rxjava2;

import android.app.Application;

import com.lorlano.daggie.Ordered;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RxJava2SchedulerModule_Initializer$app_totsieReleaseFactory implements Factory<Ordered<Function1<Application, Unit>>> {
  private final RxJava2SchedulerModule module;

  /**
   * Providers are stored instead of their values, so each scheduler is resolved anew on every
   * get() call, not at construction.
   */
  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> computationSchedulerProvider;

  private final Provider<Scheduler> mainThreadSchedulerProvider;

  public RxJava2SchedulerModule_Initializer$app_totsieReleaseFactory(
      RxJava2SchedulerModule module, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> computationSchedulerProvider, Provider<Scheduler> mainThreadSchedulerProvider) {
    this.module = module;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.computationSchedulerProvider = computationSchedulerProvider;
    this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
  }

  @Override
  public Ordered<Function1<Application, Unit>> get() {
    // Providers are queried left to right: io, computation, then main thread. This must match the
    // module method's parameter order, and since all three share the Scheduler type, a swap would
    // still compile.
    return initializer$app_totsieRelease(module, ioSchedulerProvider.get(), computationSchedulerProvider.get(), mainThreadSchedulerProvider.get());
  }

  public static RxJava2SchedulerModule_Initializer$app_totsieReleaseFactory create(
      RxJava2SchedulerModule module, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> computationSchedulerProvider, Provider<Scheduler> mainThreadSchedulerProvider) {
    return new RxJava2SchedulerModule_Initializer$app_totsieReleaseFactory(module, ioSchedulerProvider, computationSchedulerProvider, mainThreadSchedulerProvider);
  }

  public static Ordered<Function1<Application, Unit>> initializer$app_totsieRelease(
      RxJava2SchedulerModule instance, Scheduler ioScheduler, Scheduler computationScheduler, Scheduler mainThreadScheduler) {
    // Callers already holding the three schedulers can use this directly without providers; a null
    // initializer raises a NullPointerException.
    return Preconditions.checkNotNull(instance.initializer$app_totsieRelease(ioScheduler, computationScheduler, mainThreadScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
