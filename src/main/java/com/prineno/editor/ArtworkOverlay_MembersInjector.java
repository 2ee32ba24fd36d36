package com.prineno.editor;


import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArtworkOverlay_MembersInjector implements MembersInjector<ArtworkOverlay> {
  private final Provider<RenderscriptEngine> renderscriptEngineProvider;

  public ArtworkOverlay_MembersInjector(Provider<RenderscriptEngine> renderscriptEngineProvider) {
    this.renderscriptEngineProvider = renderscriptEngineProvider;
  }

  public static MembersInjector<ArtworkOverlay> create(Provider<RenderscriptEngine> renderscriptEngineProvider) {
    return new ArtworkOverlay_MembersInjector(renderscriptEngineProvider);
  }

  @Override
  public void injectMembers(ArtworkOverlay instance) {
    injectRenderscriptEngine(instance, renderscriptEngineProvider.get());
  }

  public static void injectRenderscriptEngine(ArtworkOverlay instance, RenderscriptEngine renderscriptEngine) {
    instance.renderscriptEngine = renderscriptEngine;
  }
}
