/*
 * Builds a RenderscriptEngine from an Android Context that a Provider supplies only when get runs.
 * The context is therefore resolved per request, not when the factory is created.
 */
package com.prineno.editor;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RenderscriptEngine_Factory implements Factory<RenderscriptEngine> {
  private final Provider<Context> contextProvider;

  public RenderscriptEngine_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RenderscriptEngine get() {
    // The provider is asked again on each call, so whether engines share one Context depends on
    // how Context is bound.
    return new RenderscriptEngine(contextProvider.get());
  }

  public static RenderscriptEngine_Factory create(Provider<Context> contextProvider) {
    return new RenderscriptEngine_Factory(contextProvider);
  }

  /**
   * Builds the engine directly for callers that already hold a Context, skipping the provider.
   */
  public static RenderscriptEngine newInstance(Context Context) {
    return new RenderscriptEngine(Context);
  }
}
