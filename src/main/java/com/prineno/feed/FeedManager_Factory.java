/*
 * Builds a FeedManager from four providers: an Android Context, the app's LoginManager, a Moshi
 * instance for JSON and the TotsieApi client. get resolves all four on each call and passes them
 * by position. newInstance does the same construction for callers that already hold the objects.
 */
package com.prineno.feed;

import android.content.Context;

import com.squareup.moshi.Moshi;
import com.prineno.api.TotsieApi;
import com.prineno.user.LoginManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * LoginManager is the app's com.prineno.user class; arguments reach FeedManager in the order
 * context, login manager, Moshi, API.
 */
public final class FeedManager_Factory implements Factory<FeedManager> {
  private final Provider<Context> contextProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<TotsieApi> totsieApiProvider;

  public FeedManager_Factory(
      Provider<Context> contextProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Moshi> moshiProvider,
      Provider<TotsieApi> totsieApiProvider) {
    this.contextProvider = contextProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.moshiProvider = moshiProvider;
    this.totsieApiProvider = totsieApiProvider;
  }

  @Override
  public FeedManager get() {
    // All four parameter types differ, so a reordered FeedManager constructor would make this call
    // fail to compile rather than send a value to the wrong parameter. Each provider is queried
    // anew per get.
    return new FeedManager(
        contextProvider.get(), loginManagerProvider.get(), moshiProvider.get(), totsieApiProvider.get());
  }

  public static FeedManager_Factory create(
      Provider<Context> contextProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Moshi> moshiProvider,
      Provider<TotsieApi> totsieApiProvider) {
    return new FeedManager_Factory(
        contextProvider, loginManagerProvider, moshiProvider, totsieApiProvider);
  }

  /**
   * No provider lookup or scoping applies here, so the caller owns the choice of whether these
   * objects are shared with other FeedManager instances.
   */
  public static FeedManager newInstance(
      Context context, LoginManager loginManager, Moshi moshi, TotsieApi totsieApi) {
    return new FeedManager(context, loginManager, moshi, totsieApi);
  }
}
