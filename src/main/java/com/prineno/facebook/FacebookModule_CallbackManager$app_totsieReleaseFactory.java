/*
 * Exposes the CallbackManager produced by FacebookModule to Dagger, delegating each get to the
 * module method and rejecting a null result.
 */
package com.prineno.facebook;

import com.facebook.CallbackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FacebookModule_CallbackManager$app_totsieReleaseFactory
    implements Factory<CallbackManager> {
  private final FacebookModule module;

  public FacebookModule_CallbackManager$app_totsieReleaseFactory(FacebookModule module) {
    this.module = module;
  }

  @Override
  public CallbackManager get() {
    return callbackManager$app_totsieRelease(module);
  }

  public static FacebookModule_CallbackManager$app_totsieReleaseFactory create(
      FacebookModule module) {
    return new FacebookModule_CallbackManager$app_totsieReleaseFactory(module);
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException carrying the given message when the
   * module returns null, so a missing CallbackManager fails when it is injected rather than later,
   * at first use.
   */
  public static CallbackManager callbackManager$app_totsieRelease(FacebookModule instance) {
    return Preconditions.checkNotNull(
        instance.callbackManager$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
