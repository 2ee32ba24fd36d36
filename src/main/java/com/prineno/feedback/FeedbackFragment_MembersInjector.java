package com.prineno.feedback;

import com.prineno.Errors;
import com.prineno.api.TotsieApi;
import com.prineno.subscriptions.SubscriptionManager;
import com.prineno.user.LoginManager;
import com.prineno.user.UserApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackFragment_MembersInjector implements MembersInjector<FeedbackFragment> {
  private final Provider<FeedbackController> feedbackControllerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<TotsieApi> totsieApiProvider;

  private final Provider<Errors> errorsProvider;

  public FeedbackFragment_MembersInjector(
      Provider<FeedbackController> feedbackControllerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<TotsieApi> totsieApiProvider,
      Provider<Errors> errorsProvider) {
    this.feedbackControllerProvider = feedbackControllerProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.userApiProvider = userApiProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.totsieApiProvider = totsieApiProvider;
    this.errorsProvider = errorsProvider;
  }

  public static MembersInjector<FeedbackFragment> create(
      Provider<FeedbackController> feedbackControllerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<TotsieApi> totsieApiProvider,
      Provider<Errors> errorsProvider) {
    return new FeedbackFragment_MembersInjector(
        feedbackControllerProvider, loginManagerProvider, userApiProvider,
            subscriptionManagerProvider, totsieApiProvider, errorsProvider);
  }

  @Override
  public void injectMembers(FeedbackFragment instance) {
    injectFeedbackController(instance, feedbackControllerProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectUserApi(instance, userApiProvider.get());
    injectSubscriptionManager(instance, subscriptionManagerProvider.get());
    injectTotsieApi(instance, totsieApiProvider.get());
    injectErrors(instance, errorsProvider.get());
  }

  public static void injectFeedbackController(FeedbackFragment instance,
      FeedbackController feedbackController) {
    instance.feedbackController = feedbackController;
  }

  public static void injectLoginManager(FeedbackFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectUserApi(FeedbackFragment instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  public static void injectSubscriptionManager(FeedbackFragment instance,
      SubscriptionManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }

  public static void injectTotsieApi(FeedbackFragment instance, TotsieApi totsieApi) {
    instance.totsieApi = totsieApi;
  }

  public static void injectErrors(FeedbackFragment instance, Errors errors) {
    instance.errors = errors;
  }
}
