/*
 * Builds a SubscriptionManager from a BillingManager and a list of Sku values. get reads both
 * providers on each call and passes the results to newInstance, which calls the constructor, so
 * every get returns a new SubscriptionManager.
 */
package com.prineno.subscriptions;

import com.prineno.iab.BillingManager;
import com.prineno.iab.Sku;
import dagger.internal.Factory;
import java.util.List;
import javax.inject.Provider;

public final class SubscriptionManager_Factory implements Factory<SubscriptionManager> {
  private final Provider<BillingManager> billingManagerProvider;

  /**
   * The Sku list goes straight through to the constructor by reference, with no copy or check
   * here.
   */
  private final Provider<List<Sku>> skusProvider;

  public SubscriptionManager_Factory(Provider<BillingManager> billingManagerProvider, Provider<List<Sku>> skusProvider) {
    this.billingManagerProvider = billingManagerProvider;
    this.skusProvider = skusProvider;
  }

  @Override
  public SubscriptionManager get() {
    return newInstance(billingManagerProvider.get(), skusProvider.get());
  }

  public static SubscriptionManager_Factory create(Provider<BillingManager> billingManagerProvider, Provider<List<Sku>> skusProvider) {
    return new SubscriptionManager_Factory(billingManagerProvider, skusProvider);
  }

  public static SubscriptionManager newInstance(BillingManager billingManager, List<Sku> skus) {
    return new SubscriptionManager(billingManager, skus);
  }
}
