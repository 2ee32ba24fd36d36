/*
 * Supplies the BillingManager binding by asking PlayBillingModule to turn a PlayBillingManager
 * into one. get resolves the PlayBillingManager provider and hands that value, together with the
 * stored module instance, to the static helper.
 */
package com.prineno.iab;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlayBillingModule_BillingManager$app_totsieReleaseFactory implements Factory<BillingManager> {
  private final PlayBillingModule module;

  private final Provider<PlayBillingManager> playBillingManagerProvider;

  public PlayBillingModule_BillingManager$app_totsieReleaseFactory(PlayBillingModule module, Provider<PlayBillingManager> playBillingManagerProvider) {
    this.module = module;
    this.playBillingManagerProvider = playBillingManagerProvider;
  }

  @Override
  public BillingManager get() {
    return billingManager$app_totsieRelease(module, playBillingManagerProvider.get());
  }

  public static PlayBillingModule_BillingManager$app_totsieReleaseFactory create(PlayBillingModule module, Provider<PlayBillingManager> playBillingManagerProvider) {
    return new PlayBillingModule_BillingManager$app_totsieReleaseFactory(module, playBillingManagerProvider);
  }

  /**
   * A null result from the module method is rejected here with a NullPointerException that carries
   * the message below, so callers of get never receive null.
   */
  public static BillingManager billingManager$app_totsieRelease(PlayBillingModule instance, PlayBillingManager playBillingManager) {
    return Preconditions.checkNotNull(instance.billingManager$app_totsieRelease(playBillingManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
