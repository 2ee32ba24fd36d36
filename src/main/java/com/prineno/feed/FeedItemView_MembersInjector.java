/*
 * Sets the DataManager field on an existing FeedItemView, so views created outside Dagger receive
 * this dependency after construction.
 */
package com.prineno.feed;

import com.prineno.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedItemView_MembersInjector implements MembersInjector<FeedItemView> {
  private final Provider<DataManager> dataManagerProvider;

  public FeedItemView_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<FeedItemView> create(Provider<DataManager> dataManagerProvider) {
    return new FeedItemView_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(FeedItemView instance) {
    // The provider is queried once per injected view, so each view gets whatever DataManager the
    // binding supplies at that time.
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * Assigns the field directly, which requires FeedItemView.dataManager to stay visible to this
   * package.
   */
  public static void injectDataManager(FeedItemView instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
