/*
 * Creates a LegacyController by calling its constructor with a Context taken from a provider.
 * get() and the static newInstance share the same construction path.
 */
package com.prineno.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegacyController_Factory implements Factory<LegacyController> {
  private final Provider<Context> contextProvider;

  public LegacyController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LegacyController get() {
    // A new LegacyController is built on every call, using whatever Context the provider returns
    // at that moment.
    return newInstance(contextProvider.get());
  }

  public static LegacyController_Factory create(Provider<Context> contextProvider) {
    return new LegacyController_Factory(contextProvider);
  }

  public static LegacyController newInstance(Context context) {
    return new LegacyController(context);
  }
}
