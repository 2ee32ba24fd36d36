/*
 * Constructs a ReceiptLoginCoordinator from a Context, a LoginManager, a SubscriptionManager and a
 * LegacyController. get pulls one value from each of the four providers, in constructor-argument
 * order, and hands them to newInstance, which calls the constructor, so each get builds a new
 * coordinator. Because newInstance is static, a caller that already holds the four values can
 * build one without any providers.
 */
package com.prineno.subscriptions;

import android.content.Context;
import com.prineno.api.LegacyController;
import com.prineno.user.LoginManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReceiptLoginCoordinator_Factory implements Factory<ReceiptLoginCoordinator> {
  private final Provider<Context> contextProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<LegacyController> legacyControllerProvider;

  public ReceiptLoginCoordinator_Factory(Provider<Context> contextProvider, Provider<LoginManager> loginManagerProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<LegacyController> legacyControllerProvider) {
    this.contextProvider = contextProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.legacyControllerProvider = legacyControllerProvider;
  }

  @Override
  public ReceiptLoginCoordinator get() {
    // Java evaluates arguments left to right, so the Context provider runs first. A provider that
    // throws stops the later providers from being asked, and no coordinator is made.
    return newInstance(contextProvider.get(), loginManagerProvider.get(), subscriptionManagerProvider.get(), legacyControllerProvider.get());
  }

  public static ReceiptLoginCoordinator_Factory create(Provider<Context> contextProvider, Provider<LoginManager> loginManagerProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<LegacyController> legacyControllerProvider) {
    return new ReceiptLoginCoordinator_Factory(contextProvider, loginManagerProvider, subscriptionManagerProvider, legacyControllerProvider);
  }

  public static ReceiptLoginCoordinator newInstance(Context context, LoginManager loginManager, SubscriptionManager subscriptionManager, LegacyController legacyController) {
    return new ReceiptLoginCoordinator(context, loginManager, subscriptionManager, legacyController);
  }
}
