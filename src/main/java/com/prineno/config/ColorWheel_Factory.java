package com.prineno.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ColorWheel_Factory implements Factory<ColorWheel> {
  private final Provider<Context> contextProvider;

  public ColorWheel_Factory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ColorWheel get() {
    return new ColorWheel(contextProvider.get());
  }

  public static ColorWheel_Factory create(
      Provider<Context> contextProvider) {
    return new ColorWheel_Factory(contextProvider);
  }

  public static ColorWheel newInstance(Context context) {
    return new ColorWheel(context);
  }
}
