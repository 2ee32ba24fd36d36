/*
 * Supplies a List<Integer> by calling TotsieModule's overlayBackgroundColors$app_totsieRelease and
 * rejecting null. Only the module is stored, because the method needs no inputs. create builds the
 * factory, and get returns the module's list on each request through the static method.
 */
package com.lorlano.daggie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class TotsieModule_OverlayBackgroundColors$app_totsieReleaseFactory implements Factory<List<Integer>> {
  private final TotsieModule module;

  public TotsieModule_OverlayBackgroundColors$app_totsieReleaseFactory(TotsieModule module) {
    this.module = module;
  }

  @Override
  public List<Integer> get() {
    // Nothing is cached here, so repeated calls get whatever list the module returns at that
    // moment.
    return overlayBackgroundColors$app_totsieRelease(module);
  }

  public static TotsieModule_OverlayBackgroundColors$app_totsieReleaseFactory create(TotsieModule module) {
    return new TotsieModule_OverlayBackgroundColors$app_totsieReleaseFactory(module);
  }

  /** Proxies {@link TotsieModule#overlayBackgroundColors$app_totsieRelease()}. */
  public static List<Integer> overlayBackgroundColors$app_totsieRelease(TotsieModule instance) {
    // Only a null list fails, with NullPointerException and this message; an empty list or null
    // elements inside the list pass unchecked.
    return Preconditions.checkNotNull(
        instance.overlayBackgroundColors$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
