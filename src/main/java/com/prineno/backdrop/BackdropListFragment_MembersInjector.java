/*
 * Fills the DataManager and LoginManager fields of a BackdropListFragment. injectMembers takes one
 * value from each provider and stores it through a static per-field method. Those static methods
 * write the fields directly, which requires the fields to be visible within this package.
 */
package com.prineno.backdrop;

import com.prineno.data.DataManager;
import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackdropListFragment_MembersInjector implements MembersInjector<BackdropListFragment> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  public BackdropListFragment_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<LoginManager> loginManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
  }

  public static MembersInjector<BackdropListFragment> create(
      Provider<DataManager> dataManagerProvider, Provider<LoginManager> loginManagerProvider) {
    return new BackdropListFragment_MembersInjector(dataManagerProvider, loginManagerProvider);
  }

  @Override
  public void injectMembers(BackdropListFragment instance) {
    // The data manager is assigned first, then the login manager. If the login manager provider
    // throws, the data manager field has already been set.
    injectDataManager(instance, dataManagerProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
  }

  /**
   * A direct assignment that checks nothing, so a null argument leaves the field null.
   */
  public static void injectDataManager(BackdropListFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectLoginManager(BackdropListFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }
}
