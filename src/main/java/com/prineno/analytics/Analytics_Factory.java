/*
 * Creates Analytics instances through Dagger's Factory interface. get() resolves the Context,
 * FirebaseAnalytics and RxSharedPreferences providers in that order and passes them to
 * newInstance, which calls the Analytics constructor directly. Each get() therefore builds a new
 * Analytics, and any sharing of one instance would come from outside this class.
 */
package com.prineno.analytics;

import android.content.Context;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Analytics_Factory implements Factory<Analytics> {
  private final Provider<Context> contextProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<RxSharedPreferences> prefsProvider;

  public Analytics_Factory(Provider<Context> contextProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<RxSharedPreferences> prefsProvider) {
    this.contextProvider = contextProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Analytics get() {
    return newInstance(contextProvider.get(), firebaseAnalyticsProvider.get(), prefsProvider.get());
  }

  public static Analytics_Factory create(Provider<Context> contextProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<RxSharedPreferences> prefsProvider) {
    return new Analytics_Factory(contextProvider, firebaseAnalyticsProvider, prefsProvider);
  }

  /**
   * No null check is applied here, unlike the module-backed factories, since a constructor cannot
   * return null.
   */
  public static Analytics newInstance(Context context, FirebaseAnalytics firebaseAnalytics,
      RxSharedPreferences prefs) {
    return new Analytics(context, firebaseAnalytics, prefs);
  }
}
