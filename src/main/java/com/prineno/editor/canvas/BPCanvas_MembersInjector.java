/*
 * Fills the fonts field of an already constructed BPCanvas from a Fonts provider, for canvases
 * that Dagger does not construct but that still need the dependency.
 */
package com.prineno.editor.canvas;

import com.prineno.config.Fonts;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BPCanvas_MembersInjector implements MembersInjector<BPCanvas> {
  private final Provider<Fonts> fontsProvider;

  public BPCanvas_MembersInjector(Provider<Fonts> fontsProvider) {
    this.fontsProvider = fontsProvider;
  }

  public static MembersInjector<BPCanvas> create(Provider<Fonts> fontsProvider) {
    return new BPCanvas_MembersInjector(fontsProvider);
  }

  @Override
  public void injectMembers(BPCanvas instance) {
    injectFonts(instance, fontsProvider.get());
  }

  /**
   * The field is written directly, so BPCanvas.fonts must stay visible to this package, and making
   * it private would break this assignment.
   */
  public static void injectFonts(BPCanvas instance, Fonts fonts) {
    instance.fonts = fonts;
  }
}
