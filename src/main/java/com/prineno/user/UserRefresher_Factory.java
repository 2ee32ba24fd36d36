/*
 * Builds a UserRefresher from an Observable of Boolean values and the app's LoginManager. get
 * reads both providers on each call and passes the results to newInstance, so each get makes a new
 * UserRefresher. The Observable is handed over as an object, and nothing here subscribes to it.
 */
package com.prineno.user;

import dagger.internal.Factory;
import io.reactivex.Observable;
import javax.inject.Provider;

public final class UserRefresher_Factory implements Factory<UserRefresher> {
  private final Provider<Observable<Boolean>> foregroundProvider;

  private final Provider<LoginManager> loginManagerProvider;

  public UserRefresher_Factory(Provider<Observable<Boolean>> foregroundProvider, Provider<LoginManager> loginManagerProvider) {
    this.foregroundProvider = foregroundProvider;
    this.loginManagerProvider = loginManagerProvider;
  }

  @Override
  public UserRefresher get() {
    return newInstance(foregroundProvider.get(), loginManagerProvider.get());
  }

  public static UserRefresher_Factory create(Provider<Observable<Boolean>> foregroundProvider, Provider<LoginManager> loginManagerProvider) {
    return new UserRefresher_Factory(foregroundProvider, loginManagerProvider);
  }

  public static UserRefresher newInstance(Observable<Boolean> foreground, LoginManager loginManager) {
    return new UserRefresher(foreground, loginManager);
  }
}
