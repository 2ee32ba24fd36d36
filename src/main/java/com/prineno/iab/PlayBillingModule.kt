/*
 * Makes Dagger supply PlayBillingManager as the single BillingManager instance.
 */
package com.prineno.iab

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class PlayBillingModule {

    @Singleton
    @Provides
    internal fun billingManager(playBillingManager: PlayBillingManager): BillingManager = playBillingManager
}
