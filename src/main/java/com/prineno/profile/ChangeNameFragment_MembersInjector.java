/*
 * Fills a ChangeNameFragment's loginManager, userApi and errors fields. The providers are held
 * from construction. injectMembers resolves one value from each, login manager first and errors
 * last, and writes it through the static setter of the same name.
 */
package com.prineno.profile;

import com.prineno.Errors;
import com.prineno.user.LoginManager;
import com.prineno.user.UserApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeNameFragment_MembersInjector
    implements MembersInjector<ChangeNameFragment> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<Errors> errorsProvider;

  public ChangeNameFragment_MembersInjector(
      Provider<LoginManager> loginManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<Errors> errorsProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.userApiProvider = userApiProvider;
    this.errorsProvider = errorsProvider;
  }

  public static MembersInjector<ChangeNameFragment> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<Errors> errorsProvider) {
    return new ChangeNameFragment_MembersInjector(
        loginManagerProvider, userApiProvider, errorsProvider);
  }

  /**
   * The order matters when a provider fails: an exception from the errors provider still leaves
   * loginManager and userApi assigned.
   */
  @Override
  public void injectMembers(ChangeNameFragment instance) {
    injectLoginManager(instance, loginManagerProvider.get());
    injectUserApi(instance, userApiProvider.get());
    injectErrors(instance, errorsProvider.get());
  }

  /**
   * Each setter is a plain assignment to a package-visible field and can be called alone; a second
   * call overwrites the first value.
   */
  public static void injectLoginManager(ChangeNameFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectUserApi(ChangeNameFragment instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  public static void injectErrors(ChangeNameFragment instance, Errors errors) {
    instance.errors = errors;
  }
}
