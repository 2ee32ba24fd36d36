/*
 * Creates LaunchCountCoordinator instances through Dagger's Factory interface from four providers:
 * LoginManager, SubscriptionManager, Analytics and RxSharedPreferences. get() resolves them in
 * that order, and newInstance passes them straight to the constructor, so each call yields a new
 * coordinator.
 */
package com.prineno.analytics;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.prineno.subscriptions.SubscriptionManager;
import com.prineno.user.LoginManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchCountCoordinator_Factory implements Factory<LaunchCountCoordinator> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<RxSharedPreferences> prefsProvider;

  /**
   * Only stores the providers and resolves nothing here, so no dependency has to exist until get()
   * is first called.
   */
  public LaunchCountCoordinator_Factory(Provider<LoginManager> loginManagerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<Analytics> analyticsProvider, Provider<RxSharedPreferences> prefsProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public LaunchCountCoordinator get() {
    return newInstance(loginManagerProvider.get(), subscriptionManagerProvider.get(), analyticsProvider.get(), prefsProvider.get());
  }

  public static LaunchCountCoordinator_Factory create(Provider<LoginManager> loginManagerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<Analytics> analyticsProvider, Provider<RxSharedPreferences> prefsProvider) {
    return new LaunchCountCoordinator_Factory(loginManagerProvider, subscriptionManagerProvider, analyticsProvider, prefsProvider);
  }

  /**
   * Passes arguments positionally, so their order must match the LaunchCountCoordinator
   * constructor. A change to that constructor needs the same change here and in get().
   */
  public static LaunchCountCoordinator newInstance(LoginManager loginManager,
      SubscriptionManager subscriptionManager, Analytics analytics, RxSharedPreferences prefs) {
    return new LaunchCountCoordinator(loginManager, subscriptionManager, analytics, prefs);
  }
}
