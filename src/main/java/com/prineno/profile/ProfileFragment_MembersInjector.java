/*
 * Sets four fields of a ProfileFragment: loginManager, userApi, errors, and webSubApiOptional, an
 * Optional wrapping a WebSubApi. The constructor and create only keep the providers. injectMembers
 * resolves the four providers once each, in that order, and writes each value through its static
 * setter.
 */
package com.prineno.profile;

import com.lorlano.daggie.optional.Optional;
import com.prineno.Errors;
import com.prineno.api.WebSubApi;
import com.prineno.user.LoginManager;
import com.prineno.user.UserApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<Errors> errorsProvider;

  /**
   * The provider yields the Optional wrapper itself rather than a WebSubApi. The wrapper is stored
   * without being opened, so checking whether it holds a value is left to the fragment.
   */
  private final Provider<Optional<WebSubApi>> webSubApiOptionalProvider;

  public ProfileFragment_MembersInjector(
      Provider<LoginManager> loginManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<Errors> errorsProvider,
      Provider<Optional<WebSubApi>> webSubApiOptionalProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.userApiProvider = userApiProvider;
    this.errorsProvider = errorsProvider;
    this.webSubApiOptionalProvider = webSubApiOptionalProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<Errors> errorsProvider,
      Provider<Optional<WebSubApi>> webSubApiOptionalProvider) {
    return new ProfileFragment_MembersInjector(
        loginManagerProvider, userApiProvider, errorsProvider, webSubApiOptionalProvider);
  }

  /**
   * The Optional field is set last, so a provider that throws earlier in the order leaves it
   * unset.
   */
  @Override
  public void injectMembers(ProfileFragment instance) {
    injectLoginManager(instance, loginManagerProvider.get());
    injectUserApi(instance, userApiProvider.get());
    injectErrors(instance, errorsProvider.get());
    injectWebSubApiOptional(instance, webSubApiOptionalProvider.get());
  }

  public static void injectLoginManager(ProfileFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectUserApi(ProfileFragment instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  public static void injectErrors(ProfileFragment instance, Errors errors) {
    instance.errors = errors;
  }

  /**
   * Assigns the wrapper directly to a package-visible field.
   */
  public static void injectWebSubApiOptional(ProfileFragment instance,
      Optional<WebSubApi> webSubApiOptional) {
    instance.webSubApiOptional = webSubApiOptional;
  }
}
