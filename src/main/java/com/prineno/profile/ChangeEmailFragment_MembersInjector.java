/*
 * Sets the loginManager, userApi and errors fields of a ChangeEmailFragment from three providers.
 * create and the constructor only store the providers. injectMembers resolves each provider once,
 * in that order, and hands the value to the matching static setter.
 */
package com.prineno.profile;

import com.prineno.Errors;
import com.prineno.user.LoginManager;
import com.prineno.user.UserApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeEmailFragment_MembersInjector
    implements MembersInjector<ChangeEmailFragment> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<Errors> errorsProvider;

  public ChangeEmailFragment_MembersInjector(
      Provider<LoginManager> loginManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<Errors> errorsProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.userApiProvider = userApiProvider;
    this.errorsProvider = errorsProvider;
  }

  public static MembersInjector<ChangeEmailFragment> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<Errors> errorsProvider) {
    return new ChangeEmailFragment_MembersInjector(
        loginManagerProvider, userApiProvider, errorsProvider);
  }

  /**
   * If a provider throws, the fields after it stay unset. For instance, a failing UserApi provider
   * leaves errors unset while loginManager is already assigned.
   */
  @Override
  public void injectMembers(ChangeEmailFragment instance) {
    injectLoginManager(instance, loginManagerProvider.get());
    injectUserApi(instance, userApiProvider.get());
    injectErrors(instance, errorsProvider.get());
  }

  /**
   * The setters assign the fields directly, so those fields must stay visible to this package.
   */
  public static void injectLoginManager(ChangeEmailFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectUserApi(ChangeEmailFragment instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  public static void injectErrors(ChangeEmailFragment instance, Errors errors) {
    instance.errors = errors;
  }
}
