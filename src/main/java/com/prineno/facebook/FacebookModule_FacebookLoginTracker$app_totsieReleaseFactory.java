/*
 * Exposes the FacebookLoginTracker made by FacebookModule, which the callback-initializer and
 * login-results factories both take as a dependency through their providers.
 */
package com.prineno.facebook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FacebookModule_FacebookLoginTracker$app_totsieReleaseFactory
    implements Factory<FacebookModule.FacebookLoginTracker> {
  private final FacebookModule module;

  public FacebookModule_FacebookLoginTracker$app_totsieReleaseFactory(FacebookModule module) {
    this.module = module;
  }

  @Override
  public FacebookModule.FacebookLoginTracker get() {
    return facebookLoginTracker$app_totsieRelease(module);
  }

  public static FacebookModule_FacebookLoginTracker$app_totsieReleaseFactory create(
      FacebookModule module) {
    return new FacebookModule_FacebookLoginTracker$app_totsieReleaseFactory(module);
  }

  /**
   * The module method is called once per get, so any sharing of one tracker between consumers must
   * come from scoping or from the module itself. A null result throws here.
   */
  public static FacebookModule.FacebookLoginTracker facebookLoginTracker$app_totsieRelease(
      FacebookModule instance) {
    return Preconditions.checkNotNull(
        instance.facebookLoginTracker$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
