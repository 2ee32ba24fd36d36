/*
 * Supplies SettingsTourItem instances by calling TotsieModule's provider method on every get, with
 * no caching here, and fails fast if that method returns null.
 */
package com.lorlano.daggie;

import com.prineno.settings.SettingsTourItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TotsieModule_SettingsTourItem$app_totsieReleaseFactory implements Factory<SettingsTourItem> {
  private final TotsieModule module;

  public TotsieModule_SettingsTourItem$app_totsieReleaseFactory(TotsieModule module) {
    this.module = module;
  }

  @Override
  public SettingsTourItem get() {
    return settingsTourItem$app_totsieRelease(module);
  }

  public static TotsieModule_SettingsTourItem$app_totsieReleaseFactory create(TotsieModule module) {
    return new TotsieModule_SettingsTourItem$app_totsieReleaseFactory(module);
  }

  public static SettingsTourItem settingsTourItem$app_totsieRelease(TotsieModule instance) {
    // A null from the module throws NullPointerException carrying this message instead of being
    // handed to the caller.
    return Preconditions.checkNotNull(instance.settingsTourItem$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
