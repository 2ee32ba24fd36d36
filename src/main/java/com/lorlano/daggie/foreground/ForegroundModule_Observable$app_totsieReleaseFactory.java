/*
 * Supplies the Observable<Boolean> binding from a Tracker: get fetches a Tracker from
 * trackerProvider, passes it to ForegroundModule's observable provider method and fails on null.
 * Its result type is the one the Flowable factory in this package takes as input.
 */
package com.lorlano.daggie.foreground;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class ForegroundModule_Observable$app_totsieReleaseFactory implements Factory<Observable<Boolean>> {
  private final ForegroundModule module;

  /**
   * Kept as a Provider and read only inside get, so no Tracker is requested when this factory is
   * created.
   */
  private final Provider<ForegroundModule.Tracker> trackerProvider;

  public ForegroundModule_Observable$app_totsieReleaseFactory(ForegroundModule module, Provider<ForegroundModule.Tracker> trackerProvider) {
    this.module = module;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public Observable<Boolean> get() {
    return observable$app_totsieRelease(module, trackerProvider.get());
  }

  public static ForegroundModule_Observable$app_totsieReleaseFactory create(ForegroundModule module, Provider<ForegroundModule.Tracker> trackerProvider) {
    return new ForegroundModule_Observable$app_totsieReleaseFactory(module, trackerProvider);
  }

  public static Observable<Boolean> observable$app_totsieRelease(ForegroundModule instance, ForegroundModule.Tracker tracker) {
    return Preconditions.checkNotNull(instance.observable$app_totsieRelease(tracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
