/*
 * Fills the seven injected fields of a LoginFragment: the app's LoginManager, a
 * FeedbackController, a SubscriptionManager, the Facebook SDK's CallbackManager and LoginManager,
 * a Flowable of FacebookLoginResult values, and an Errors. The constructor and create keep one
 * provider per field. injectMembers asks each provider once and passes its value to a static
 * setter that writes the fragment's package-visible field. A setter can also be used alone to set
 * a single field.
 */
package com.prineno.user;

import com.facebook.CallbackManager;
import com.prineno.Errors;
import com.prineno.facebook.FacebookLoginResult;
import com.prineno.feedback.FeedbackController;
import com.prineno.subscriptions.SubscriptionManager;
import io.reactivex.Flowable;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * LoginManager is the app's own; the Facebook SDK one is named in full.
 */
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<FeedbackController> feedbackControllerProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<CallbackManager> facebookCallbackManagerProvider;

  /**
   * Must stay fully qualified. The imported simple name LoginManager already refers to
   * com.prineno.user.LoginManager, and importing the Facebook class as well would clash.
   */
  private final Provider<com.facebook.login.LoginManager> facebookLoginManagerProvider;

  /**
   * Provides the Flowable of Facebook login results. The stream object itself is stored, and
   * nothing here subscribes to it.
   */
  private final Provider<Flowable<FacebookLoginResult>> facebookLoginResultsProvider;

  private final Provider<Errors> errorsProvider;

  /**
   * Providers are passed by position here, in create and in injectMembers. The two LoginManager
   * providers have different types, so swapping them fails to compile instead of silently mixing
   * them.
   */
  public LoginFragment_MembersInjector(
      Provider<LoginManager> loginManagerProvider,
      Provider<FeedbackController> feedbackControllerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<CallbackManager> facebookCallbackManagerProvider,
      Provider<com.facebook.login.LoginManager> facebookLoginManagerProvider,
      Provider<Flowable<FacebookLoginResult>> facebookLoginResultsProvider,
      Provider<Errors> errorsProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.feedbackControllerProvider = feedbackControllerProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.facebookCallbackManagerProvider = facebookCallbackManagerProvider;
    this.facebookLoginManagerProvider = facebookLoginManagerProvider;
    this.facebookLoginResultsProvider = facebookLoginResultsProvider;
    this.errorsProvider = errorsProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<FeedbackController> feedbackControllerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<CallbackManager> facebookCallbackManagerProvider,
      Provider<com.facebook.login.LoginManager> facebookLoginManagerProvider,
      Provider<Flowable<FacebookLoginResult>> facebookLoginResultsProvider,
      Provider<Errors> errorsProvider) {
    return new LoginFragment_MembersInjector(
        loginManagerProvider, feedbackControllerProvider, subscriptionManagerProvider,
            facebookCallbackManagerProvider, facebookLoginManagerProvider,
                facebookLoginResultsProvider, errorsProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // Fields are set in declaration order. If a provider throws, the earlier fields stay set and
    // the later ones keep what they held before.
    injectLoginManager(instance, loginManagerProvider.get());
    injectFeedbackController(instance, feedbackControllerProvider.get());
    injectSubscriptionManager(instance, subscriptionManagerProvider.get());
    // The Facebook callback manager and login manager come from separate providers. Whether they
    // are the same instances used elsewhere depends on how those providers are bound.
    injectFacebookCallbackManager(instance, facebookCallbackManagerProvider.get());
    injectFacebookLoginManager(instance, facebookLoginManagerProvider.get());
    injectFacebookLoginResults(instance, facebookLoginResultsProvider.get());
    injectErrors(instance, errorsProvider.get());
  }

  public static void injectLoginManager(LoginFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectFeedbackController(LoginFragment instance,
      FeedbackController feedbackController) {
    instance.feedbackController = feedbackController;
  }

  public static void injectSubscriptionManager(LoginFragment instance,
      SubscriptionManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }

  public static void injectFacebookCallbackManager(LoginFragment instance,
      CallbackManager facebookCallbackManager) {
    instance.facebookCallbackManager = facebookCallbackManager;
  }

  public static void injectFacebookLoginManager(LoginFragment instance,
      com.facebook.login.LoginManager facebookLoginManager) {
    instance.facebookLoginManager = facebookLoginManager;
  }

  public static void injectFacebookLoginResults(LoginFragment instance,
      Flowable<FacebookLoginResult> facebookLoginResults) {
    instance.facebookLoginResults = facebookLoginResults;
  }

  public static void injectErrors(LoginFragment instance, Errors errors) {
    instance.errors = errors;
  }
}
