/*
 * Fills six fields of a TrialFragment: billing manager, login manager, subscription manager,
 * errors, analytics and the list of Sku values. The constructor and create only keep the
 * providers. injectMembers resolves each provider once, in that order, and writes the value
 * through the matching static setter. Unlike TrialActivity, every field here is set by a setter of
 * this class, with no base-class injector involved.
 */
package com.prineno.landing;

import com.prineno.Errors;
import com.prineno.analytics.Analytics;
import com.prineno.iab.BillingManager;
import com.prineno.iab.Sku;
import com.prineno.subscriptions.SubscriptionManager;
import com.prineno.user.LoginManager;
import java.util.List;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrialFragment_MembersInjector implements MembersInjector<TrialFragment> {
  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<Errors> errorsProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * The Sku list comes from its own List<Sku> binding; whatever list this provider returns is
   * stored on the fragment by reference.
   */
  private final Provider<List<Sku>> skusProvider;

  public TrialFragment_MembersInjector(
      Provider<BillingManager> billingManagerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<Errors> errorsProvider,
      Provider<Analytics> analyticsProvider,
      Provider<List<Sku>> skusProvider) {
    this.billingManagerProvider = billingManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.errorsProvider = errorsProvider;
    this.analyticsProvider = analyticsProvider;
    this.skusProvider = skusProvider;
  }

  public static MembersInjector<TrialFragment> create(
      Provider<BillingManager> billingManagerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<Errors> errorsProvider,
      Provider<Analytics> analyticsProvider,
      Provider<List<Sku>> skusProvider) {
    return new TrialFragment_MembersInjector(
        billingManagerProvider, loginManagerProvider, subscriptionManagerProvider, errorsProvider,
            analyticsProvider, skusProvider);
  }

  /**
   * A throwing provider stops the sequence, so the fields later in the order stay unset. For
   * example, a failing errors provider leaves analytics and skus unset while the three managers
   * are already assigned.
   */
  @Override
  public void injectMembers(TrialFragment instance) {
    injectBillingManager(instance, billingManagerProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectSubscriptionManager(instance, subscriptionManagerProvider.get());
    injectErrors(instance, errorsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectSkus(instance, skusProvider.get());
  }

  /**
   * Each setter writes straight to a package-visible field and can be called on its own to set one
   * dependency.
   */
  public static void injectBillingManager(TrialFragment instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectLoginManager(TrialFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectSubscriptionManager(TrialFragment instance,
      SubscriptionManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }

  public static void injectErrors(TrialFragment instance, Errors errors) {
    instance.errors = errors;
  }

  public static void injectAnalytics(TrialFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * Assigns the same list reference the provider returned, so later changes to that list show
   * through the fragment's field.
   */
  public static void injectSkus(TrialFragment instance, List<Sku> skus) {
    instance.skus = skus;
  }
}
