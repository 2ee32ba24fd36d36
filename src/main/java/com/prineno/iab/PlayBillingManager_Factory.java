/*
 * Builds a PlayBillingManager for Dagger from four providers: the application, analytics, an
 * Observable<Boolean> named foregrounded, and the Sku list. create and the constructor only store
 * the providers. get pulls one value from each provider in constructor order and passes them
 * through newInstance, the single place that calls the manager's constructor.
 */
package com.prineno.iab;

import android.app.Application;
import com.prineno.analytics.Analytics;
import dagger.internal.Factory;
import io.reactivex.Observable;
import java.util.List;
import javax.inject.Provider;

public final class PlayBillingManager_Factory implements Factory<PlayBillingManager> {
  private final Provider<Application> appProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<Observable<Boolean>> foregroundedProvider;

  private final Provider<List<Sku>> skusProvider;

  public PlayBillingManager_Factory(Provider<Application> appProvider, Provider<Analytics> analyticsProvider, Provider<Observable<Boolean>> foregroundedProvider, Provider<List<Sku>> skusProvider) {
    this.appProvider = appProvider;
    this.analyticsProvider = analyticsProvider;
    this.foregroundedProvider = foregroundedProvider;
    this.skusProvider = skusProvider;
  }

  /**
   * Every call resolves all four providers again and constructs a new manager, so any reuse has to
   * come from the binding's scope and not from this class.
   */
  @Override
  public PlayBillingManager get() {
    return newInstance(appProvider.get(), analyticsProvider.get(), foregroundedProvider.get(), skusProvider.get());
  }

  public static PlayBillingManager_Factory create(Provider<Application> appProvider, Provider<Analytics> analyticsProvider, Provider<Observable<Boolean>> foregroundedProvider, Provider<List<Sku>> skusProvider) {
    return new PlayBillingManager_Factory(appProvider, analyticsProvider, foregroundedProvider, skusProvider);
  }

  public static PlayBillingManager newInstance(Application app, Analytics analytics, Observable<Boolean> foregrounded, List<Sku> skus) {
    return new PlayBillingManager(app, analytics, foregrounded, skus);
  }
}
