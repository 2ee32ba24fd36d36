/*
 * Fills a MainActivity's fields: first the five inherited from BaseActivity, through
 * BaseActivity_MembersInjector's static methods, then its own feedback controller and user API.
 * Each of the seven providers is asked once per injectMembers call. Each static inject method
 * writes its field directly.
 */
package com.prineno;

import com.prineno.analytics.Analytics;
import com.prineno.feedback.FeedbackController;
import com.prineno.iab.BillingManager;
import com.prineno.user.LoginManager;
import com.prineno.user.UserApi;
import com.squareup.moshi.Moshi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * The first five providers follow BaseActivity_MembersInjector's constructor order; the last two
   * serve MainActivity's own fields.
   */
  private final Provider<Errors> errorsProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<FeedbackController> feedbackControllerProvider;

  private final Provider<UserApi> userApiProvider;

  public MainActivity_MembersInjector(
      Provider<Errors> errorsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Moshi> moshiProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<FeedbackController> feedbackControllerProvider,
      Provider<UserApi> userApiProvider) {
    this.errorsProvider = errorsProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.moshiProvider = moshiProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.feedbackControllerProvider = feedbackControllerProvider;
    this.userApiProvider = userApiProvider;
  }

  /**
   * Static factory taking the providers in constructor order.
   */
  public static MembersInjector<MainActivity> create(
      Provider<Errors> errorsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Moshi> moshiProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<FeedbackController> feedbackControllerProvider,
      Provider<UserApi> userApiProvider) {
    return new MainActivity_MembersInjector(
        errorsProvider, loginManagerProvider, moshiProvider, billingManagerProvider,
        analyticsProvider, feedbackControllerProvider, userApiProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Inherited fields are set first, through the base class's static helpers, so no
    // BaseActivity_MembersInjector instance is needed.
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(instance, moshiProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(instance, billingManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    // Then come the fields MainActivity declares itself.
    injectFeedbackController(instance, feedbackControllerProvider.get());
    injectUserApi(instance, userApiProvider.get());
  }

  /**
   * Sets the field directly, without injectMembers, for a caller that already holds a
   * FeedbackController.
   */
  public static void injectFeedbackController(
      MainActivity instance, FeedbackController feedbackController) {
    instance.feedbackController = feedbackController;
  }

  /**
   * The same direct assignment for the user API field.
   */
  public static void injectUserApi(MainActivity instance, UserApi userApi) {
    instance.userApi = userApi;
  }
}
