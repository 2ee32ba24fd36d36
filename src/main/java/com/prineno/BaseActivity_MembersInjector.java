/*
 * The constructor keeps one Provider per field, and injectMembers takes a value from each and
 * hands it to the matching static inject method, in the order errors, login manager, Moshi,
 * billing manager, analytics. The static inject methods write the fields directly, so a subclass
 * injector can reuse them instead of repeating the assignments.
 */
package com.prineno;

import com.prineno.analytics.Analytics;
import com.prineno.iab.BillingManager;
import com.prineno.user.LoginManager;
import com.squareup.moshi.Moshi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the five fields that every activity shares. BaseActivity is abstract: the component calls the
 * static helpers for each concrete activity.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Each provider is asked once per injectMembers call; whether it returns a new or a shared
   * instance is up to the provider.
   */
  private final Provider<Errors> errorsProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  public BaseActivity_MembersInjector(
      Provider<Errors> errorsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Moshi> moshiProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<Analytics> analyticsProvider) {
    this.errorsProvider = errorsProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.moshiProvider = moshiProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static factory taking the same arguments as the constructor.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<Errors> errorsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Moshi> moshiProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<Analytics> analyticsProvider) {
    return new BaseActivity_MembersInjector(
        errorsProvider, loginManagerProvider, moshiProvider, billingManagerProvider,
            analyticsProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each get() runs here, at injection time, not when the injector is built.
    injectErrors(instance, errorsProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectMoshi(instance, moshiProvider.get());
    injectBillingManager(instance, billingManagerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Public and static so MainActivity's injector can set this inherited field; the field cannot be
   * private for this assignment to compile.
   */
  public static void injectErrors(BaseActivity instance, Errors errors) {
    instance.errors = errors;
  }

  public static void injectLoginManager(BaseActivity instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectMoshi(BaseActivity instance, Moshi moshi) {
    instance.moshi = moshi;
  }

  public static void injectBillingManager(BaseActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectAnalytics(BaseActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
