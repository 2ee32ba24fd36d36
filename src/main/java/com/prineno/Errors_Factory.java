/*
 * Builds an Errors from a Context: get() takes the context from its provider at each call and
 * passes it to newInstance, so every get() constructs a new Errors.
 */
package com.prineno;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Errors_Factory implements Factory<Errors> {
  private final Provider<Context> contextProvider;

  public Errors_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Errors get() {
    return newInstance(contextProvider.get());
  }

  public static Errors_Factory create(Provider<Context> contextProvider) {
    return new Errors_Factory(contextProvider);
  }

  public static Errors newInstance(Context context) {
    return new Errors(context);
  }
}
