/*
 * Sets a StickerListFragment's DataManager, LoginManager and overlayBackgroundColors fields. The
 * three providers passed to the constructor or to create are held for the injector's whole life.
 * Each injectMembers call takes one fresh value from every provider and assigns it through the
 * matching static setter, in the order data manager, login manager, colours.
 */
package com.prineno.stickers;

import com.prineno.data.DataManager;
import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class StickerListFragment_MembersInjector implements MembersInjector<StickerListFragment> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<List<Integer>> overlayBackgroundColorsProvider;

  public StickerListFragment_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<LoginManager> loginManagerProvider, Provider<List<Integer>> overlayBackgroundColorsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.overlayBackgroundColorsProvider = overlayBackgroundColorsProvider;
  }

  public static MembersInjector<StickerListFragment> create(Provider<DataManager> dataManagerProvider, Provider<LoginManager> loginManagerProvider, Provider<List<Integer>> overlayBackgroundColorsProvider) {
    return new StickerListFragment_MembersInjector(dataManagerProvider, loginManagerProvider, overlayBackgroundColorsProvider);
  }

  @Override
  public void injectMembers(StickerListFragment instance) {
    // Values come from the providers on every call. Injecting the same fragment twice therefore
    // replaces all three fields with whatever the providers return the second time.
    injectDataManager(instance, dataManagerProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectOverlayBackgroundColors(instance, overlayBackgroundColorsProvider.get());
  }

  public static void injectDataManager(StickerListFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectLoginManager(StickerListFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  /**
   * Stores the list reference as given, with no copy or check.
   */
  public static void injectOverlayBackgroundColors(StickerListFragment instance, List<Integer> overlayBackgroundColors) {
    instance.overlayBackgroundColors = overlayBackgroundColors;
  }
}
