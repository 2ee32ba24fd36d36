/*
 * Sets the loginManager, feedbackController and analytics fields of an IntroFragment from three
 * providers. create and the constructor only store the providers, and nothing is resolved until
 * injectMembers runs. injectMembers then pulls one value from each provider and passes it to the
 * matching static setter. Each static setter can also be called on its own to set a single field.
 */
package com.prineno.landing;

import com.prineno.analytics.Analytics;
import com.prineno.feedback.FeedbackController;
import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroFragment_MembersInjector implements MembersInjector<IntroFragment> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<FeedbackController> feedbackControllerProvider;

  private final Provider<Analytics> analyticsProvider;

  public IntroFragment_MembersInjector(
      Provider<LoginManager> loginManagerProvider,
      Provider<FeedbackController> feedbackControllerProvider,
      Provider<Analytics> analyticsProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.feedbackControllerProvider = feedbackControllerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<IntroFragment> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<FeedbackController> feedbackControllerProvider,
      Provider<Analytics> analyticsProvider) {
    return new IntroFragment_MembersInjector(
        loginManagerProvider, feedbackControllerProvider, analyticsProvider);
  }

  /**
   * Fields are set in a fixed order: login manager, then feedback controller, then analytics. A
   * provider that throws leaves the fields after it unset.
   */
  @Override
  public void injectMembers(IntroFragment instance) {
    injectLoginManager(instance, loginManagerProvider.get());
    injectFeedbackController(instance, feedbackControllerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Assigns the field directly, so each target field must stay non-private and reachable from this
   * package.
   */
  public static void injectLoginManager(IntroFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectFeedbackController(IntroFragment instance,
      FeedbackController feedbackController) {
    instance.feedbackController = feedbackController;
  }

  public static void injectAnalytics(IntroFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
