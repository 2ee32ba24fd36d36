/*
 * Injects a ChangePasswordFragment with a LoginManager, a UserApi and an Errors instance. create
 * and the constructor store the three providers unchanged. They are resolved only when
 * injectMembers runs, each exactly once per call, and the values are written through the static
 * setters.
 */
package com.prineno.profile;

import com.prineno.Errors;
import com.prineno.user.LoginManager;
import com.prineno.user.UserApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordFragment_MembersInjector
    implements MembersInjector<ChangePasswordFragment> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<Errors> errorsProvider;

  public ChangePasswordFragment_MembersInjector(
      Provider<LoginManager> loginManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<Errors> errorsProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.userApiProvider = userApiProvider;
    this.errorsProvider = errorsProvider;
  }

  public static MembersInjector<ChangePasswordFragment> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<Errors> errorsProvider) {
    return new ChangePasswordFragment_MembersInjector(
        loginManagerProvider, userApiProvider, errorsProvider);
  }

  /**
   * Assignment runs in the order login manager, user API, errors; an exception from one provider
   * stops the remaining assignments.
   */
  @Override
  public void injectMembers(ChangePasswordFragment instance) {
    injectLoginManager(instance, loginManagerProvider.get());
    injectUserApi(instance, userApiProvider.get());
    injectErrors(instance, errorsProvider.get());
  }

  public static void injectLoginManager(ChangePasswordFragment instance,
      LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectUserApi(ChangePasswordFragment instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  /**
   * Like the other setters, this writes the field directly, so ChangePasswordFragment.errors must
   * remain reachable from this package.
   */
  public static void injectErrors(ChangePasswordFragment instance, Errors errors) {
    instance.errors = errors;
  }
}
