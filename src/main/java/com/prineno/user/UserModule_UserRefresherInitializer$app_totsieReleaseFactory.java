/*
 * Provides a function from Application to Unit, made by
 * UserModule.userRefresherInitializer$app_totsieRelease from a UserRefresher. get pulls a
 * UserRefresher from its provider right away. If the module method returns null, the check throws
 * a NullPointerException with the given message.
 */
package com.prineno.user;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UserModule_UserRefresherInitializer$app_totsieReleaseFactory implements Factory<Function1<Application, Unit>> {
  private final UserModule module;

  private final Provider<UserRefresher> userRefresherProvider;

  public UserModule_UserRefresherInitializer$app_totsieReleaseFactory(UserModule module, Provider<UserRefresher> userRefresherProvider) {
    this.module = module;
    this.userRefresherProvider = userRefresherProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    // The refresher value is taken here, not its provider, so a UserRefresher is obtained before
    // the returned function is ever called.
    return userRefresherInitializer$app_totsieRelease(module, userRefresherProvider.get());
  }

  public static UserModule_UserRefresherInitializer$app_totsieReleaseFactory create(UserModule module, Provider<UserRefresher> userRefresherProvider) {
    return new UserModule_UserRefresherInitializer$app_totsieReleaseFactory(module, userRefresherProvider);
  }

  public static Function1<Application, Unit> userRefresherInitializer$app_totsieRelease(UserModule instance, UserRefresher userRefresher) {
    return Preconditions.checkNotNull(instance.userRefresherInitializer$app_totsieRelease(userRefresher),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
