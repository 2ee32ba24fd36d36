/*
 * Registers a startup hook in a Dagger set of Application callbacks that subscribes to the receipt
 * login coordinator's run stream.
 */
package com.prineno.subscriptions

import android.app.Application

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

@Module
class SubscriptionModule {

    /**
     * Each call starts a new subscription, and the returned handle is not kept.
     */
    @Provides
    @IntoSet
    internal fun receiptLoginInitializer(receiptLoginCoordinator: ReceiptLoginCoordinator): (Application) -> Unit =
        { receiptLoginCoordinator.run().subscribe() }
}
