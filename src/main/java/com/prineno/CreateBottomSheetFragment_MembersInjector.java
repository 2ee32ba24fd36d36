/*
 * Sets the single LoginManager field of a CreateBottomSheetFragment: injectMembers takes a value
 * from the stored provider and passes it to the static injectLoginManager, which assigns the field
 * directly.
 */
package com.prineno;

import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateBottomSheetFragment_MembersInjector implements MembersInjector<CreateBottomSheetFragment> {
  private final Provider<LoginManager> loginManagerProvider;

  public CreateBottomSheetFragment_MembersInjector(
      Provider<LoginManager> loginManagerProvider) {
    this.loginManagerProvider = loginManagerProvider;
  }

  public static MembersInjector<CreateBottomSheetFragment> create(
      Provider<LoginManager> loginManagerProvider) {
    return new CreateBottomSheetFragment_MembersInjector(
        loginManagerProvider);
  }

  @Override
  public void injectMembers(CreateBottomSheetFragment instance) {
    // The provider is asked anew on every injection.
    injectLoginManager(instance, loginManagerProvider.get());
  }

  /**
   * Usable without an injector instance when a LoginManager is already at hand.
   */
  public static void injectLoginManager(CreateBottomSheetFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }
}
