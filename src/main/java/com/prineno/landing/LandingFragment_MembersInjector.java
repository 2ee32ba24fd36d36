/*
 * Sets the loginManager field of a LandingFragment. The provider is stored at construction, then
 * resolved once on each injectMembers call and written through injectLoginManager.
 */
package com.prineno.landing;

import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LandingFragment_MembersInjector implements MembersInjector<LandingFragment> {
  private final Provider<LoginManager> loginManagerProvider;

  public LandingFragment_MembersInjector(
      Provider<LoginManager> loginManagerProvider) {
    this.loginManagerProvider = loginManagerProvider;
  }

  public static MembersInjector<LandingFragment> create(
      Provider<LoginManager> loginManagerProvider) {
    return new LandingFragment_MembersInjector(
        loginManagerProvider);
  }

  @Override
  public void injectMembers(LandingFragment instance) {
    injectLoginManager(instance, loginManagerProvider.get());
  }

  /**
   * Direct assignment means LandingFragment.loginManager must stay reachable from this package,
   * and running injection again overwrites it.
   */
  public static void injectLoginManager(LandingFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }
}
