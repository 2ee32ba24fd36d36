/*
 * Injects a StickerActivity in two steps. The errors, login manager and billing manager fields
 * shared with other activities are set through BaseActivity_MembersInjector. The feedback
 * controller field, specific to this activity, is set by this class's own helper. All four
 * providers are fixed at construction and queried once per injectMembers call, in declaration
 * order.
 */
package com.prineno.stickers;

import com.prineno.BaseActivity_MembersInjector;
import com.prineno.Errors;
import com.prineno.feedback.FeedbackController;
import com.prineno.iab.BillingManager;
import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StickerActivity_MembersInjector implements MembersInjector<StickerActivity> {
  private final Provider<Errors> errorsProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<FeedbackController> feedbackControllerProvider;

  public StickerActivity_MembersInjector(
      Provider<Errors> errorsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<FeedbackController> feedbackControllerProvider) {
    this.errorsProvider = errorsProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.feedbackControllerProvider = feedbackControllerProvider;
  }

  public static MembersInjector<StickerActivity> create(
      Provider<Errors> errorsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<FeedbackController> feedbackControllerProvider) {
    return new StickerActivity_MembersInjector(
        errorsProvider, loginManagerProvider, billingManagerProvider, feedbackControllerProvider);
  }

  @Override
  public void injectMembers(StickerActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(instance, billingManagerProvider.get());
    // The activity-specific field is set last, so by the time feedbackController is assigned,
    // errors, loginManager and billingManager already hold the values from this same call.
    injectFeedbackController(instance, feedbackControllerProvider.get());
  }

  /**
   * Static, so the feedback controller can be set on its own without the other three providers
   * being read.
   */
  public static void injectFeedbackController(
      StickerActivity instance, FeedbackController feedbackController) {
    instance.feedbackController = feedbackController;
  }
}
