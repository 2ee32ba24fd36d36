/*
 * Builds the app's LoginManager from a Context, a UserApi, the Facebook SDK's login manager and a
 * Moshi instance. get asks each of the four providers once, in constructor order, and passes the
 * values to newInstance. newInstance calls the constructor, so every get creates a new
 * LoginManager.
 */
package com.prineno.user;

import android.content.Context;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginManager_Factory implements Factory<LoginManager> {
  private final Provider<Context> contextProvider;

  private final Provider<UserApi> userApiProvider;

  /**
   * Fully qualified because LoginManager in this package names the app's class, which is what this
   * factory produces.
   */
  private final Provider<com.facebook.login.LoginManager> facebookLoginManagerProvider;

  private final Provider<Moshi> moshiProvider;

  public LoginManager_Factory(Provider<Context> contextProvider, Provider<UserApi> userApiProvider, Provider<com.facebook.login.LoginManager> facebookLoginManagerProvider, Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.userApiProvider = userApiProvider;
    this.facebookLoginManagerProvider = facebookLoginManagerProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public LoginManager get() {
    // If any provider throws, the providers after it are not asked and no LoginManager is built.
    return newInstance(contextProvider.get(), userApiProvider.get(), facebookLoginManagerProvider.get(), moshiProvider.get());
  }

  public static LoginManager_Factory create(Provider<Context> contextProvider, Provider<UserApi> userApiProvider, Provider<com.facebook.login.LoginManager> facebookLoginManagerProvider, Provider<Moshi> moshiProvider) {
    return new LoginManager_Factory(contextProvider, userApiProvider, facebookLoginManagerProvider, moshiProvider);
  }

  public static LoginManager newInstance(Context context, UserApi userApi, com.facebook.login.LoginManager facebookLoginManager, Moshi moshi) {
    return new LoginManager(context, userApi, facebookLoginManager, moshi);
  }
}
