package com.prineno.cloudupload;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudUploadModule_WorkManager$app_totsieReleaseFactory implements Factory<WorkManager> {
  private final CloudUploadModule module;

  public CloudUploadModule_WorkManager$app_totsieReleaseFactory(CloudUploadModule module) {
    this.module = module;
  }

  @Override
  public WorkManager get() {
    return workManager$app_totsieRelease(module);
  }

  public static CloudUploadModule_WorkManager$app_totsieReleaseFactory create(
      CloudUploadModule module) {
    return new CloudUploadModule_WorkManager$app_totsieReleaseFactory(module);
  }

  public static WorkManager workManager$app_totsieRelease(CloudUploadModule instance) {
    return Preconditions.checkNotNull(instance.workManager$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
