package com.prineno.data;

import com.prineno.feed.FeedManager;
import com.prineno.user.LoginManager;
import io.reactivex.Observable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Refresher_Factory implements Factory<Refresher> {
  private final Provider<Observable<Boolean>> foregroundProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<FeedManager> feedManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  public Refresher_Factory(
      Provider<Observable<Boolean>> foregroundProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<FeedManager> feedManagerProvider,
      Provider<LoginManager> loginManagerProvider) {
    this.foregroundProvider = foregroundProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.feedManagerProvider = feedManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
  }

  @Override
  public Refresher get() {
    return new Refresher(foregroundProvider.get(), dataManagerProvider.get(), feedManagerProvider.get(), loginManagerProvider.get());
  }

  public static Refresher_Factory create(
      Provider<Observable<Boolean>> foregroundProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<FeedManager> feedManagerProvider,
      Provider<LoginManager> loginManagerProvider) {
    return new Refresher_Factory(foregroundProvider, dataManagerProvider, feedManagerProvider, loginManagerProvider);
  }

  public static Refresher newInstance(Observable<Boolean> foreground, DataManager dataManager, FeedManager feedManager, LoginManager loginManager) {
    return new Refresher(foreground, dataManager, feedManager, loginManager);
  }
}
