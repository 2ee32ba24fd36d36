package com.prineno.editor;

import com.prineno.BaseActivity_MembersInjector;
import com.prineno.Errors;
import com.prineno.analytics.Analytics;
import com.prineno.data.DataManager;
import com.prineno.feedback.FeedbackController;
import com.prineno.iab.BillingManager;
import com.prineno.user.LoginManager;
import com.prineno.user.UserApi;
import com.squareup.moshi.Moshi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditorActivity_MembersInjector implements MembersInjector<EditorActivity> {
  private final Provider<Errors> errorsProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<FeedbackController> feedbackControllerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<UserApi> userApiProvider;

  public EditorActivity_MembersInjector(
      Provider<Errors> errorsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Moshi> moshiProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<FeedbackController> feedbackControllerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<UserApi> userApiProvider) {
    this.errorsProvider = errorsProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.moshiProvider = moshiProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.feedbackControllerProvider = feedbackControllerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.userApiProvider = userApiProvider;
  }

  public static MembersInjector<EditorActivity> create(
      Provider<Errors> errorsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Moshi> moshiProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<FeedbackController> feedbackControllerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<UserApi> userApiProvider) {
    return new EditorActivity_MembersInjector(
        errorsProvider, loginManagerProvider, moshiProvider, billingManagerProvider,
        analyticsProvider, feedbackControllerProvider, dataManagerProvider, userApiProvider);
  }

  @Override
  public void injectMembers(EditorActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(instance, moshiProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(instance, billingManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectFeedbackController(instance, feedbackControllerProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectUserApi(instance, userApiProvider.get());
  }

  public static void injectFeedbackController(
      EditorActivity instance, FeedbackController feedbackController) {
    instance.feedbackController = feedbackController;
  }

  public static void injectDataManager(EditorActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectUserApi(EditorActivity instance, UserApi userApi) {
    instance.userApi = userApi;
  }
}
