package com.prineno.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Filters_Factory implements Factory<Filters> {
  private final Provider<Context> contextProvider;

  public Filters_Factory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Filters get() {
    return new Filters(contextProvider.get());
  }

  public static Filters_Factory create(
      Provider<Context> contextProvider) {
    return new Filters_Factory(contextProvider);
  }

  public static Filters newInstance(Context context) {
    return new Filters(context);
  }
}
