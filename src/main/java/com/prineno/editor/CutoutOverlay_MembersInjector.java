package com.prineno.editor;


import dagger.MembersInjector;

import javax.inject.Provider;

public final class CutoutOverlay_MembersInjector implements MembersInjector<CutoutOverlay> {
  private final Provider<RenderscriptEngine> renderscriptEngineProvider;

  public CutoutOverlay_MembersInjector(Provider<RenderscriptEngine> renderscriptEngineProvider) {
    this.renderscriptEngineProvider = renderscriptEngineProvider;
  }

  public static MembersInjector<CutoutOverlay> create(Provider<RenderscriptEngine> renderscriptEngineProvider) {
    return new CutoutOverlay_MembersInjector(renderscriptEngineProvider);
  }

  @Override
  public void injectMembers(CutoutOverlay instance) {
    injectRenderscriptEngine(instance, renderscriptEngineProvider.get());
  }

  public static void injectRenderscriptEngine(CutoutOverlay instance, RenderscriptEngine renderscriptEngine) {
    instance.renderscriptEngine = renderscriptEngine;
  }
}
