/*
 * Hands out the Facebook SDK LoginManager obtained from FacebookModule, delegating get to the
 * module and enforcing a non-null result.
 */
package com.prineno.facebook;

import com.facebook.login.LoginManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This is the Facebook SDK LoginManager, not the app's own com.prineno.user.LoginManager that
 * the feed classes use.
 */
public final class FacebookModule_LoginManager$app_totsieReleaseFactory
    implements Factory<LoginManager> {
  /**
   * The module is kept for the factory's lifetime and called again on every get, so reuse of a
   * single LoginManager can only come from the module method or from scoping.
   */
  private final FacebookModule module;

  public FacebookModule_LoginManager$app_totsieReleaseFactory(FacebookModule module) {
    this.module = module;
  }

  @Override
  public LoginManager get() {
    return loginManager$app_totsieRelease(module);
  }

  public static FacebookModule_LoginManager$app_totsieReleaseFactory create(
      FacebookModule module) {
    return new FacebookModule_LoginManager$app_totsieReleaseFactory(module);
  }

  public static LoginManager loginManager$app_totsieRelease(FacebookModule instance) {
    // A null LoginManager from the module becomes a NullPointerException with this message at
    // injection time.
    return Preconditions.checkNotNull(
        instance.loginManager$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
