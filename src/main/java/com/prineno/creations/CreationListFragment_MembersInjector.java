/*
 * Sets the loginManager field of a CreationListFragment from a provider that is read each time
 * injectMembers runs.
 */
package com.prineno.creations;

import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreationListFragment_MembersInjector implements
    MembersInjector<CreationListFragment> {
  private final Provider<LoginManager> loginManagerProvider;

  public CreationListFragment_MembersInjector(
      Provider<LoginManager> loginManagerProvider) {
    this.loginManagerProvider = loginManagerProvider;
  }

  public static MembersInjector<CreationListFragment> create(
      Provider<LoginManager> loginManagerProvider) {
    return new CreationListFragment_MembersInjector(loginManagerProvider);
  }

  @Override
  public void injectMembers(CreationListFragment instance) {
    injectLoginManager(instance, loginManagerProvider.get());
  }

  /**
   * Writes the field directly, which requires the field to be visible from this package. Callers
   * can pass a specific LoginManager without going through a provider.
   */
  public static void injectLoginManager(
      CreationListFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }
}
