/*
 * Turns an Observable<Boolean> into the Flowable<Boolean> binding: get asks foregroundProvider for
 * the Observable, passes it to ForegroundModule's flowable provider method and then rejects a null
 * result. How the Observable becomes a Flowable is decided by the module method, not here.
 */
package com.lorlano.daggie.foreground;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import javax.inject.Provider;

public final class ForegroundModule_Flowable$app_totsieReleaseFactory implements Factory<Flowable<Boolean>> {
  private final ForegroundModule module;

  private final Provider<Observable<Boolean>> foregroundProvider;

  public ForegroundModule_Flowable$app_totsieReleaseFactory(ForegroundModule module, Provider<Observable<Boolean>> foregroundProvider) {
    this.module = module;
    this.foregroundProvider = foregroundProvider;
  }

  @Override
  public Flowable<Boolean> get() {
    return flowable$app_totsieRelease(module, foregroundProvider.get());
  }

  public static ForegroundModule_Flowable$app_totsieReleaseFactory create(ForegroundModule module,
      Provider<Observable<Boolean>> foregroundProvider) {
    return new ForegroundModule_Flowable$app_totsieReleaseFactory(module, foregroundProvider);
  }

  /**
   * Callers that already hold an Observable can use this static entry point to skip the Provider
   * and still get the null check.
   */
  public static Flowable<Boolean> flowable$app_totsieRelease(ForegroundModule instance,
      Observable<Boolean> foreground) {
    return Preconditions.checkNotNull(instance.flowable$app_totsieRelease(foreground), "Cannot return null from a non-@Nullable @Provides method");
  }
}
