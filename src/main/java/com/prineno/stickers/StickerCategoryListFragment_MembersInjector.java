/*
 * Fills a StickerCategoryListFragment's InputMethodManager, DataManager and LoginManager fields.
 * The constructor stores one provider per field. injectMembers then reads each provider once, in
 * that order, and passes the values to static setters that write the fragment's non-private fields
 * directly. Each setter can also be called alone to set a single field.
 */
package com.prineno.stickers;

import android.view.inputmethod.InputMethodManager;
import com.prineno.data.DataManager;
import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StickerCategoryListFragment_MembersInjector implements MembersInjector<StickerCategoryListFragment> {
  private final Provider<InputMethodManager> inputMethodManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  public StickerCategoryListFragment_MembersInjector(Provider<InputMethodManager> inputMethodManagerProvider, Provider<DataManager> dataManagerProvider, Provider<LoginManager> loginManagerProvider) {
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
  }

  /**
   * Returns the same injector the public constructor would, typed as the MembersInjector interface
   * so callers need not name this class.
   */
  public static MembersInjector<StickerCategoryListFragment> create(Provider<InputMethodManager> inputMethodManagerProvider, Provider<DataManager> dataManagerProvider, Provider<LoginManager> loginManagerProvider) {
    return new StickerCategoryListFragment_MembersInjector(inputMethodManagerProvider, dataManagerProvider, loginManagerProvider);
  }

  @Override
  public void injectMembers(StickerCategoryListFragment instance) {
    // Nothing here checks for null. If a provider yields null, the field is simply set to null and
    // the remaining fields are still assigned.
    injectInputMethodManager(instance, inputMethodManagerProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
  }

  public static void injectInputMethodManager(StickerCategoryListFragment instance, InputMethodManager inputMethodManager) {
    instance.inputMethodManager = inputMethodManager;
  }

  public static void injectDataManager(StickerCategoryListFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectLoginManager(StickerCategoryListFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }
}
