package com.prineno.data;

import android.app.Application;
import io.reactivex.Observable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PreloadModule_Initializer$app_totsieReleaseFactory implements Factory<Function1<Application, Unit>> {
  private final PreloadModule module;

  private final Provider<Preloader> preloaderProvider;

  private final Provider<Observable<Boolean>> foregroundProvider;

  public PreloadModule_Initializer$app_totsieReleaseFactory(
      PreloadModule module,
      Provider<Preloader> preloaderProvider,
      Provider<Observable<Boolean>> foregroundProvider) {
    this.module = module;
    this.preloaderProvider = preloaderProvider;
    this.foregroundProvider = foregroundProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    return initializer$app_totsieRelease(module, preloaderProvider.get(), foregroundProvider.get());
  }

  public static PreloadModule_Initializer$app_totsieReleaseFactory create(
      PreloadModule module,
      Provider<Preloader> preloaderProvider,
      Provider<Observable<Boolean>> foregroundProvider) {
    return new PreloadModule_Initializer$app_totsieReleaseFactory(module, preloaderProvider, foregroundProvider);
  }

  public static Function1<Application, Unit> initializer$app_totsieRelease(
      PreloadModule instance, Preloader preloader, Observable<Boolean> foreground) {
    return Preconditions.checkNotNull(
        instance.initializer$app_totsieRelease(preloader, foreground), "Cannot return null from a non-@Nullable @Provides method");
  }
}
