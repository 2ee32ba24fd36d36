/*
 * Injects a TrialActivity in two layers. First, five values (errors, login manager, Moshi, billing
 * manager, analytics) go through BaseActivity_MembersInjector's static setters. Then the
 * activity's own subscriptionManager is set through the setter in this class. Providers are kept
 * from construction and resolved only inside injectMembers, one value each per call.
 */
package com.prineno.landing;

import com.prineno.BaseActivity_MembersInjector;
import com.prineno.Errors;
import com.prineno.analytics.Analytics;
import com.prineno.iab.BillingManager;
import com.prineno.subscriptions.SubscriptionManager;
import com.prineno.user.LoginManager;
import com.squareup.moshi.Moshi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrialActivity_MembersInjector implements MembersInjector<TrialActivity> {
  private final Provider<Errors> errorsProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  public TrialActivity_MembersInjector(
      Provider<Errors> errorsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Moshi> moshiProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    this.errorsProvider = errorsProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.moshiProvider = moshiProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  public static MembersInjector<TrialActivity> create(
      Provider<Errors> errorsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Moshi> moshiProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    return new TrialActivity_MembersInjector(
        errorsProvider, loginManagerProvider, moshiProvider, billingManagerProvider,
            analyticsProvider, subscriptionManagerProvider);
  }

  /**
   * Values handled by the base injector are written before the subclass field, in the order
   * errors, login manager, Moshi, billing manager, analytics. If any provider throws, every field
   * after it stays unset, including subscriptionManager.
   */
  @Override
  public void injectMembers(TrialActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(instance, moshiProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(instance, billingManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    // This is the only value set by a setter of this class; the other five are delegated to
    // BaseActivity_MembersInjector.
    injectSubscriptionManager(instance, subscriptionManagerProvider.get());
  }

  /**
   * Plain field assignment: TrialActivity.subscriptionManager must stay visible to this package,
   * and a second injection replaces the earlier value.
   */
  public static void injectSubscriptionManager(TrialActivity instance,
      SubscriptionManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }
}
