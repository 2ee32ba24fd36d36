/*
 * Provides a zero-argument function that yields an AuthTokenHeader, made by
 * AuthModule.authTokenHeader$app_totsieRelease on the module instance held since construction.
 */
package com.prineno.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.jvm.functions.Function0;

public final class AuthModule_AuthTokenHeader$app_totsieReleaseFactory implements Factory<Function0<AuthTokenHeader>> {
  private final AuthModule module;

  private final Provider<LoginManager> loginManagerProvider;

  public AuthModule_AuthTokenHeader$app_totsieReleaseFactory(AuthModule module, Provider<LoginManager> loginManagerProvider) {
    this.module = module;
    this.loginManagerProvider = loginManagerProvider;
  }

  @Override
  public Function0<AuthTokenHeader> get() {
    // The LoginManager provider itself is passed on, not a value from it, so no LoginManager is
    // obtained while get runs. A null result from the module method is turned into a
    // NullPointerException with the given message.
    return authTokenHeader$app_totsieRelease(module, loginManagerProvider);
  }

  public static AuthModule_AuthTokenHeader$app_totsieReleaseFactory create(AuthModule module, Provider<LoginManager> loginManagerProvider) {
    return new AuthModule_AuthTokenHeader$app_totsieReleaseFactory(module, loginManagerProvider);
  }

  public static Function0<AuthTokenHeader> authTokenHeader$app_totsieRelease(AuthModule instance, Provider<LoginManager> loginManagerProvider) {
    return Preconditions.checkNotNull(instance.authTokenHeader$app_totsieRelease(loginManagerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
