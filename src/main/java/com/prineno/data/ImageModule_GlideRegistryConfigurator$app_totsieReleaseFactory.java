package com.prineno.data;

import android.content.res.AssetManager;
import com.bumptech.glide.Registry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ImageModule_GlideRegistryConfigurator$app_totsieReleaseFactory implements Factory<Function1<Registry, Unit>> {
  private final ImageModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AssetManager> assetManagerProvider;

  public ImageModule_GlideRegistryConfigurator$app_totsieReleaseFactory(
      ImageModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<AssetManager> assetManagerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.assetManagerProvider = assetManagerProvider;
  }

  @Override
  public Function1<Registry, Unit> get() {
    return glideRegistryConfigurator$app_totsieRelease(module, dataManagerProvider.get(), assetManagerProvider.get());
  }

  public static ImageModule_GlideRegistryConfigurator$app_totsieReleaseFactory create(
      ImageModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<AssetManager> assetManagerProvider) {
    return new ImageModule_GlideRegistryConfigurator$app_totsieReleaseFactory(module, dataManagerProvider, assetManagerProvider);
  }

  public static Function1<Registry, Unit> glideRegistryConfigurator$app_totsieRelease(
      ImageModule instance, DataManager dataManager, AssetManager assetManager) {
    return Preconditions.checkNotNull(
        instance.glideRegistryConfigurator$app_totsieRelease(dataManager, assetManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
