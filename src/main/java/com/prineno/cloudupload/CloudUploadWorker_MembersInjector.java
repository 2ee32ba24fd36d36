package com.prineno.cloudupload;

import com.prineno.user.LoginManager;
import com.prineno.user.UserApi;
import com.squareup.moshi.Moshi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudUploadWorker_MembersInjector implements MembersInjector<CloudUploadWorker> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<Moshi> moshiProvider;

  public CloudUploadWorker_MembersInjector(
      Provider<UserApi> userApiProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Moshi> moshiProvider) {
    this.userApiProvider = userApiProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.moshiProvider = moshiProvider;
  }

  public static MembersInjector<CloudUploadWorker> create(
      Provider<UserApi> userApiProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Moshi> moshiProvider) {
    return new CloudUploadWorker_MembersInjector(
        userApiProvider, loginManagerProvider, moshiProvider);
  }

  @Override
  public void injectMembers(CloudUploadWorker instance) {
    injectUserApi(instance, userApiProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectMoshi(instance, moshiProvider.get());
  }

  public static void injectUserApi(CloudUploadWorker instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  public static void injectLoginManager(CloudUploadWorker instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectMoshi(CloudUploadWorker instance, Moshi moshi) {
    instance.moshi = moshi;
  }
}
