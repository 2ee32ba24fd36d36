package com.prineno.data;

import android.content.Context;
import com.prineno.user.LoginManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Preloader_Factory implements Factory<Preloader> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  public Preloader_Factory(
      Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<LoginManager> loginManagerProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
  }

  @Override
  public Preloader get() {
    return new Preloader(contextProvider.get(), dataManagerProvider.get(), loginManagerProvider.get());
  }

  public static Preloader_Factory create(
      Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<LoginManager> loginManagerProvider) {
    return new Preloader_Factory(contextProvider, dataManagerProvider, loginManagerProvider);
  }

  public static Preloader newInstance(Context context, DataManager dataManager, LoginManager loginManager) {
    return new Preloader(context, dataManager, loginManager);
  }
}
