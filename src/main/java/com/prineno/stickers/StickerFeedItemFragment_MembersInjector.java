/*
 * Fills a StickerFeedItemFragment's DataManager and overlayBackgroundColors fields from two
 * providers kept since construction. injectMembers asks each provider in turn and hands the result
 * to a static setter that writes the field.
 */
package com.prineno.stickers;

import com.prineno.data.DataManager;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class StickerFeedItemFragment_MembersInjector implements MembersInjector<StickerFeedItemFragment> {
  private final Provider<DataManager> dataManagerProvider;

  /**
   * Supplies a list of Integer values. The setter stores the list reference the provider returns,
   * and nothing here copies or checks it.
   */
  private final Provider<List<Integer>> overlayBackgroundColorsProvider;

  public StickerFeedItemFragment_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<List<Integer>> overlayBackgroundColorsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.overlayBackgroundColorsProvider = overlayBackgroundColorsProvider;
  }

  public static MembersInjector<StickerFeedItemFragment> create(Provider<DataManager> dataManagerProvider, Provider<List<Integer>> overlayBackgroundColorsProvider) {
    return new StickerFeedItemFragment_MembersInjector(dataManagerProvider, overlayBackgroundColorsProvider);
  }

  @Override
  public void injectMembers(StickerFeedItemFragment instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectOverlayBackgroundColors(instance, overlayBackgroundColorsProvider.get());
  }

  public static void injectDataManager(StickerFeedItemFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectOverlayBackgroundColors(StickerFeedItemFragment instance, List<Integer> overlayBackgroundColors) {
    instance.overlayBackgroundColors = overlayBackgroundColors;
  }
}
