/*
 * Provides a UserApi by passing a Retrofit instance to UserModule.api$app_totsieRelease on the
 * module held since construction. get fetches the Retrofit from its provider on each call.
 */
package com.prineno.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class UserModule_Api$app_totsieReleaseFactory implements Factory<UserApi> {
  private final UserModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UserModule_Api$app_totsieReleaseFactory(UserModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    return api$app_totsieRelease(module, retrofitProvider.get());
  }

  public static UserModule_Api$app_totsieReleaseFactory create(UserModule module, Provider<Retrofit> retrofitProvider) {
    return new UserModule_Api$app_totsieReleaseFactory(module, retrofitProvider);
  }

  /**
   * Dagger's Preconditions.checkNotNull turns a null result from the module method into a
   * NullPointerException with the given message, so get never returns null.
   */
  public static UserApi api$app_totsieRelease(UserModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.api$app_totsieRelease(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
