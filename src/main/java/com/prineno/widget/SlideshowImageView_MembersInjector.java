/*
 * Sets the foreground Observable on a SlideshowImageView; injectMembers asks the provider for a
 * value on each call and passes it to the static setter.
 */
package com.prineno.widget;

import dagger.MembersInjector;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class SlideshowImageView_MembersInjector implements MembersInjector<SlideshowImageView> {
  private final Provider<Observable<Boolean>> foregroundProvider;

  public SlideshowImageView_MembersInjector(Provider<Observable<Boolean>> foregroundProvider) {
    this.foregroundProvider = foregroundProvider;
  }

  public static MembersInjector<SlideshowImageView> create(
      Provider<Observable<Boolean>> foregroundProvider) {
    return new SlideshowImageView_MembersInjector(foregroundProvider);
  }

  @Override
  public void injectMembers(SlideshowImageView instance) {
    // The provider is queried per injection, not once at construction.
    injectForeground(instance, foregroundProvider.get());
  }

  public static void injectForeground(SlideshowImageView instance,
      Observable<Boolean> foreground) {
    // Direct field write, so foreground must be visible to this package.
    instance.foreground = foreground;
  }
}
