package com.prineno.data;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RefreshModule_Initializer$app_totsieReleaseFactory implements Factory<Function1<Application, Unit>> {
  private final RefreshModule module;

  private final Provider<Refresher> refresherProvider;

  public RefreshModule_Initializer$app_totsieReleaseFactory(
      RefreshModule module,
      Provider<Refresher> refresherProvider) {
    this.module = module;
    this.refresherProvider = refresherProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    return initializer$app_totsieRelease(module, refresherProvider.get());
  }

  public static RefreshModule_Initializer$app_totsieReleaseFactory create(
      RefreshModule module,
      Provider<Refresher> refresherProvider) {
    return new RefreshModule_Initializer$app_totsieReleaseFactory(module, refresherProvider);
  }

  public static Function1<Application, Unit> initializer$app_totsieRelease(
      RefreshModule instance, Refresher refresher) {
    return Preconditions.checkNotNull(
        instance.initializer$app_totsieRelease(refresher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
