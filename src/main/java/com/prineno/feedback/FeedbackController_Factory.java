package com.prineno.feedback;

import android.content.Context;
import com.prineno.analytics.Analytics;
import com.prineno.api.LegacyController;
import com.prineno.subscriptions.SubscriptionManager;
import com.prineno.user.LoginManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedbackController_Factory implements Factory<FeedbackController> {
  private final Provider<Context> contextProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<LegacyController> legacyControllerProvider;

  public FeedbackController_Factory(Provider<Context> contextProvider, Provider<LoginManager> loginManagerProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<Analytics> analyticsProvider, Provider<LegacyController> legacyControllerProvider) {
    this.contextProvider = contextProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.legacyControllerProvider = legacyControllerProvider;
  }

  @Override
  public FeedbackController get() {
    return newInstance(contextProvider.get(), loginManagerProvider.get(), subscriptionManagerProvider.get(), analyticsProvider.get(), legacyControllerProvider.get());
  }

  public static FeedbackController_Factory create(Provider<Context> contextProvider, Provider<LoginManager> loginManagerProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<Analytics> analyticsProvider, Provider<LegacyController> legacyControllerProvider) {
    return new FeedbackController_Factory(contextProvider, loginManagerProvider, subscriptionManagerProvider, analyticsProvider, legacyControllerProvider);
  }

  public static FeedbackController newInstance(Context context, LoginManager loginManager, SubscriptionManager subscriptionManager, Analytics analytics, LegacyController legacyController) {
    return new FeedbackController(context, loginManager, subscriptionManager, analytics, legacyController);
  }
}
