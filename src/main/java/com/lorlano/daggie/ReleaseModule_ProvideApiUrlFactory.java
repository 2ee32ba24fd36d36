/*
 * Supplies a String to the graph by calling ReleaseModule's provideApiUrl and rejecting null.
 * create builds the factory, and get returns the module's value on each request.
 */
package com.lorlano.daggie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReleaseModule_ProvideApiUrlFactory implements Factory<String> {
  private final ReleaseModule module;

  public ReleaseModule_ProvideApiUrlFactory(ReleaseModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideApiUrl(module);
  }

  public static ReleaseModule_ProvideApiUrlFactory create(ReleaseModule module) {
    return new ReleaseModule_ProvideApiUrlFactory(module);
  }

  /** Proxies {@link ReleaseModule#provideApiUrl()}. */
  public static String provideApiUrl(ReleaseModule instance) {
    // A null from provideApiUrl throws NullPointerException with this message, so an empty string
    // would pass but null never does.
    return Preconditions.checkNotNull(
        instance.provideApiUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
