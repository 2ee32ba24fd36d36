/*
 * Supplies the RxJava Flowable of FacebookLoginResult values that FacebookModule derives from a
 * FacebookLoginTracker. get resolves the tracker from its provider and passes it to the module
 * method. A null Flowable is rejected with a NullPointerException.
 */
package com.prineno.facebook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Flowable;

import javax.inject.Provider;

public final class FacebookModule_FacebookLoginResults$app_totsieReleaseFactory
    implements Factory<Flowable<FacebookLoginResult>> {
  private final FacebookModule module;

  private final Provider<FacebookModule.FacebookLoginTracker> facebookLoginTrackerProvider;

  public FacebookModule_FacebookLoginResults$app_totsieReleaseFactory(
      FacebookModule module,
      Provider<FacebookModule.FacebookLoginTracker> facebookLoginTrackerProvider) {
    this.module = module;
    this.facebookLoginTrackerProvider = facebookLoginTrackerProvider;
  }

  @Override
  public Flowable<FacebookLoginResult> get() {
    // The tracker is fetched on each get, so the returned stream is tied to whichever tracker
    // instance the provider supplies at that moment.
    return facebookLoginResults$app_totsieRelease(module, facebookLoginTrackerProvider.get());
  }

  public static FacebookModule_FacebookLoginResults$app_totsieReleaseFactory create(
      FacebookModule module,
      Provider<FacebookModule.FacebookLoginTracker> facebookLoginTrackerProvider) {
    return new FacebookModule_FacebookLoginResults$app_totsieReleaseFactory(
        module, facebookLoginTrackerProvider);
  }

  public static Flowable<FacebookLoginResult> facebookLoginResults$app_totsieRelease(
      FacebookModule instance, FacebookModule.FacebookLoginTracker facebookLoginTracker) {
    // Subscribers can rely on a non-null stream, because a null return from the module stops
    // injection here with the message below.
    return Preconditions.checkNotNull(
        instance.facebookLoginResults$app_totsieRelease(facebookLoginTracker),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
