package com.prineno.data;

import android.content.Context;
import com.prineno.api.TotsieApi;
import com.prineno.feedback.FeedbackController;
import com.prineno.user.LoginManager;
import com.squareup.moshi.Moshi;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<Context> contextProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<TotsieApi> totsieApiProvider;

  private final Provider<FeedbackController> feedbackControllerProvider;

  public DataManager_Factory(
      Provider<Context> contextProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider,
      Provider<TotsieApi> totsieApiProvider,
      Provider<FeedbackController> feedbackControllerProvider) {
    this.contextProvider = contextProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
    this.totsieApiProvider = totsieApiProvider;
    this.feedbackControllerProvider = feedbackControllerProvider;
  }

  @Override
  public DataManager get() {
    return new DataManager(contextProvider.get(), loginManagerProvider.get(), okHttpClientProvider.get(), moshiProvider.get(), totsieApiProvider.get(), feedbackControllerProvider.get());
  }

  public static DataManager_Factory create(
      Provider<Context> contextProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider,
      Provider<TotsieApi> totsieApiProvider,
      Provider<FeedbackController> feedbackControllerProvider) {
    return new DataManager_Factory(contextProvider, loginManagerProvider, okHttpClientProvider, moshiProvider, totsieApiProvider, feedbackControllerProvider);
  }

  public static DataManager newInstance(Context context, LoginManager loginManager, OkHttpClient okHttpClient, Moshi moshi, TotsieApi totsieApi, FeedbackController feedbackController) {
    return new DataManager(context, loginManager, okHttpClient, moshi, totsieApi, feedbackController);
  }
}
