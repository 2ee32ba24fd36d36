/*
 * Fills the two injected fields of a ResetPasswordFragment, its UserApi and its Errors, from the
 * providers handed in at construction. When injectMembers runs on a fragment, it asks each
 * provider for one value and passes it to a static setter that writes the field directly, so those
 * fields cannot be private.
 */
package com.prineno.resetpassword;

import com.prineno.Errors;
import com.prineno.user.UserApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPasswordFragment_MembersInjector
    implements MembersInjector<ResetPasswordFragment> {
  private final Provider<UserApi> apiProvider;

  private final Provider<Errors> errorsProvider;

  public ResetPasswordFragment_MembersInjector(
      Provider<UserApi> apiProvider,
      Provider<Errors> errorsProvider) {
    this.apiProvider = apiProvider;
    this.errorsProvider = errorsProvider;
  }

  public static MembersInjector<ResetPasswordFragment> create(
      Provider<UserApi> apiProvider,
      Provider<Errors> errorsProvider) {
    return new ResetPasswordFragment_MembersInjector(
        apiProvider, errorsProvider);
  }

  @Override
  public void injectMembers(ResetPasswordFragment instance) {
    // Each provider is asked again on every call. Whether two fragments share one UserApi
    // therefore depends on how the provider is bound, not on this class.
    injectApi(instance, apiProvider.get());
    injectErrors(instance, errorsProvider.get());
  }

  public static void injectApi(ResetPasswordFragment instance, UserApi api) {
    instance.api = api;
  }

  public static void injectErrors(ResetPasswordFragment instance, Errors errors) {
    instance.errors = errors;
  }
}
