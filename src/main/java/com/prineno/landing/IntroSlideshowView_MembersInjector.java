/*
 * Gives an IntroSlideshowView an Observable of Boolean values, assigned to its foreground field
 * from a provider read at each injectMembers call.
 */
package com.prineno.landing;

import dagger.MembersInjector;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class IntroSlideshowView_MembersInjector implements
    MembersInjector<IntroSlideshowView> {
  private final Provider<Observable<Boolean>> foregroundProvider;

  public IntroSlideshowView_MembersInjector(
      Provider<Observable<Boolean>> foregroundProvider) {
    this.foregroundProvider = foregroundProvider;
  }

  public static MembersInjector<IntroSlideshowView> create(
      Provider<Observable<Boolean>> foregroundProvider) {
    return new IntroSlideshowView_MembersInjector(foregroundProvider);
  }

  @Override
  public void injectMembers(IntroSlideshowView instance) {
    injectForeground(instance, foregroundProvider.get());
  }

  /**
   * Assigns straight to the field and overwrites any earlier value. A null argument is stored as
   * it is, since no check is made.
   */
  public static void injectForeground(
      IntroSlideshowView instance, Observable<Boolean> foreground) {
    instance.foreground = foreground;
  }
}
