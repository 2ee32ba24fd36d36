/*
 * Supplies a FeedHeaderItem by calling TotsieModule's feedHeaderItem$app_totsieRelease and
 * rejecting a null result. The factory holds only the module, since the method takes no arguments.
 * create builds it, and get delegates to the static method, which contains the single null check.
 */
package com.lorlano.daggie;

import com.prineno.feed.FeedHeaderItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TotsieModule_FeedHeaderItem$app_totsieReleaseFactory implements Factory<FeedHeaderItem> {
  private final TotsieModule module;

  public TotsieModule_FeedHeaderItem$app_totsieReleaseFactory(TotsieModule module) {
    this.module = module;
  }

  @Override
  public FeedHeaderItem get() {
    // Each request calls the module again, so any sharing of one FeedHeaderItem is decided by
    // TotsieModule.
    return feedHeaderItem$app_totsieRelease(module);
  }

  public static TotsieModule_FeedHeaderItem$app_totsieReleaseFactory create(TotsieModule module) {
    return new TotsieModule_FeedHeaderItem$app_totsieReleaseFactory(module);
  }

  /** Proxies {@link TotsieModule#feedHeaderItem$app_totsieRelease()}. */
  public static FeedHeaderItem feedHeaderItem$app_totsieRelease(TotsieModule instance) {
    // A null return raises NullPointerException with this message instead of reaching the feed's
    // consumers.
    return Preconditions.checkNotNull(
        instance.feedHeaderItem$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
