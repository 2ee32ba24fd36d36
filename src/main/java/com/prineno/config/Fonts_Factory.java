package com.prineno.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Fonts_Factory implements Factory<Fonts> {
  private final Provider<Context> contextProvider;

  public Fonts_Factory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Fonts get() {
    return new Fonts(contextProvider.get());
  }

  public static Fonts_Factory create(
      Provider<Context> contextProvider) {
    return new Fonts_Factory(contextProvider);
  }

  public static Fonts newInstance(Context context) {
    return new Fonts(context);
  }
}
