package com.prineno.cloudupload;

import android.content.Context;

import androidx.work.WorkManager;

import com.squareup.moshi.Moshi;
import com.prineno.settings.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudUploadManager_Factory implements Factory<CloudUploadManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<Moshi> moshiProvider;

  public CloudUploadManager_Factory(
      Provider<Context> contextProvider,
      Provider<Settings> settingsProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.workManagerProvider = workManagerProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public CloudUploadManager get() {
    return new CloudUploadManager(
        contextProvider.get(), settingsProvider.get(), workManagerProvider.get(), moshiProvider.get());
  }

  public static CloudUploadManager_Factory create(
      Provider<Context> contextProvider,
      Provider<Settings> settingsProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<Moshi> moshiProvider) {
    return new CloudUploadManager_Factory(
        contextProvider, settingsProvider, workManagerProvider, moshiProvider);
  }

  public static CloudUploadManager newInstance(
      Context context, Settings settings, WorkManager workManager, Moshi moshi) {
    return new CloudUploadManager(context, settings, workManager, moshi);
  }
}
