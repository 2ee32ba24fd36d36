/*
 * Injects three fields into an already constructed FeedFragment: a FeedManager, the app's
 * LoginManager and a FeedHeaderItem. injectMembers resolves each provider and assigns the fields
 * in that order. The static inject methods set a single field from a value the caller already
 * holds, with no provider involved.
 */
package com.prineno.feed;

import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * LoginManager here is the app's com.prineno.user class, not the Facebook SDK one.
 */
public final class FeedFragment_MembersInjector implements MembersInjector<FeedFragment> {
  private final Provider<FeedManager> feedManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  /**
   * Whether each fragment gets a fresh header item or a shared one depends on the provider's
   * binding, which this class does not control.
   */
  private final Provider<FeedHeaderItem> feedHeaderItemProvider;

  public FeedFragment_MembersInjector(
      Provider<FeedManager> feedManagerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<FeedHeaderItem> feedHeaderItemProvider) {
    this.feedManagerProvider = feedManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.feedHeaderItemProvider = feedHeaderItemProvider;
  }

  public static MembersInjector<FeedFragment> create(
      Provider<FeedManager> feedManagerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<FeedHeaderItem> feedHeaderItemProvider) {
    return new FeedFragment_MembersInjector(
        feedManagerProvider, loginManagerProvider, feedHeaderItemProvider);
  }

  @Override
  public void injectMembers(FeedFragment instance) {
    // Fields are assigned one at a time, so if a later provider throws, the earlier fields stay
    // set and the later ones remain unset.
    injectFeedManager(instance, feedManagerProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectFeedHeaderItem(instance, feedHeaderItemProvider.get());
  }

  /**
   * These direct writes need the fragment's fields to be visible to this package, and making any
   * of them private would break the assignment.
   */
  public static void injectFeedManager(FeedFragment instance, FeedManager feedManager) {
    instance.feedManager = feedManager;
  }

  public static void injectLoginManager(FeedFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectFeedHeaderItem(FeedFragment instance, FeedHeaderItem feedHeaderItem) {
    instance.feedHeaderItem = feedHeaderItem;
  }
}
