/*
 * Fills the injected fields of a BackdropCategoriesFragment: an InputMethodManager, a DataManager
 * and a LoginManager. injectMembers reads each provider once and assigns the value through a
 * static per-field method. Those static methods can also set a single field on their own. Because
 * they assign the fields directly from this class, those fields cannot be private in
 * BackdropCategoriesFragment.
 */
package com.prineno.backdrop;

import android.view.inputmethod.InputMethodManager;

import com.prineno.data.DataManager;
import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackdropCategoriesFragment_MembersInjector implements MembersInjector<BackdropCategoriesFragment> {
  private final Provider<InputMethodManager> inputMethodManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  public BackdropCategoriesFragment_MembersInjector(
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<DataManager> dataManagerProvider, Provider<LoginManager> loginManagerProvider) {
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
  }

  public static MembersInjector<BackdropCategoriesFragment> create(
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<DataManager> dataManagerProvider, Provider<LoginManager> loginManagerProvider) {
    return new BackdropCategoriesFragment_MembersInjector(inputMethodManagerProvider, dataManagerProvider, loginManagerProvider);
  }

  @Override
  public void injectMembers(BackdropCategoriesFragment instance) {
    // Fields are filled in this order: input method manager, data manager, then login manager.
    // Each provider's get() runs just before its assignment, so a provider that throws leaves the
    // later fields unset.
    injectInputMethodManager(instance, inputMethodManagerProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
  }

  /**
   * A plain field write with no null check, so whatever value is passed, null included, is stored
   * as is.
   */
  public static void injectInputMethodManager(BackdropCategoriesFragment instance,
      InputMethodManager inputMethodManager) {
    instance.inputMethodManager = inputMethodManager;
  }

  public static void injectDataManager(BackdropCategoriesFragment instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectLoginManager(BackdropCategoriesFragment instance,
      LoginManager loginManager) {
    instance.loginManager = loginManager;
  }
}
