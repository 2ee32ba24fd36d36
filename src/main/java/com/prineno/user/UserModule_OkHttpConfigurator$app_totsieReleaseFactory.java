/*
 * Provides a function that takes an OkHttpClient.Builder and returns Unit, produced by
 * UserModule.okHttpConfigurator$app_totsieRelease. The module method receives the LoginManager
 * provider itself, plus one AuthTokenHeader-producing function that is taken from the other
 * provider when get runs.
 */
package com.prineno.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;

public final class UserModule_OkHttpConfigurator$app_totsieReleaseFactory implements Factory<Function1<OkHttpClient.Builder, Unit>> {
  private final UserModule module;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<Function0<AuthTokenHeader>> authTokenHeaderProvider;

  public UserModule_OkHttpConfigurator$app_totsieReleaseFactory(UserModule module, Provider<LoginManager> loginManagerProvider, Provider<Function0<AuthTokenHeader>> authTokenHeaderProvider) {
    this.module = module;
    this.loginManagerProvider = loginManagerProvider;
    this.authTokenHeaderProvider = authTokenHeaderProvider;
  }

  @Override
  public Function1<OkHttpClient.Builder, Unit> get() {
    // The two inputs are handled differently. authTokenHeaderProvider.get() runs now and yields a
    // Function0 that is passed on without being called. loginManagerProvider is passed unopened,
    // so this get creates no LoginManager.
    return okHttpConfigurator$app_totsieRelease(module, loginManagerProvider, authTokenHeaderProvider.get());
  }

  public static UserModule_OkHttpConfigurator$app_totsieReleaseFactory create(UserModule module, Provider<LoginManager> loginManagerProvider, Provider<Function0<AuthTokenHeader>> authTokenHeaderProvider) {
    return new UserModule_OkHttpConfigurator$app_totsieReleaseFactory(module, loginManagerProvider, authTokenHeaderProvider);
  }

  public static Function1<OkHttpClient.Builder, Unit> okHttpConfigurator$app_totsieRelease(UserModule instance, Provider<LoginManager> loginManagerProvider, Function0<AuthTokenHeader> authTokenHeader) {
    // A null from the module method becomes a NullPointerException with this message instead of a
    // null binding.
    return Preconditions.checkNotNull(instance.okHttpConfigurator$app_totsieRelease(loginManagerProvider, authTokenHeader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
