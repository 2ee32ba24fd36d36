/*
 * Reduces billing purchases to the newest one that matches any configured subscription SKU and
 * turns it into an optional Receipt. The result is shared and replayed to late subscribers.
 */
package com.prineno.subscriptions

import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.flatMapOptional
import com.lorlano.daggie.optional.toOptional
import com.prineno.iab.BillingManager
import com.prineno.iab.Sku

import io.reactivex.Observable

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SubscriptionManager @Inject constructor(
    billingManager: BillingManager,
    skus: List<@JvmSuppressWildcards Sku>
) {

    // Latest purchase of any of the known subscription SKUs
    private val mostRecentPurchase = billingManager.purchases()
        .map { purchases ->
            purchases.filter { purchase ->
                skus.any { sub ->
                    sub.skuId in purchase.skus
                }
            }
                .sortedByDescending { it.purchaseTime }
                .firstOrNull()
                .toOptional()
        }
        .distinctUntilChanged()

    /**
     * Each present purchase goes through the Receipt constructor. It has at least one SKU, because
     * the filter above needs a known SKU in it. replay(1).refCount() shares one upstream
     * subscription and gives new subscribers the latest value.
     */
    private val receipt = mostRecentPurchase
        .flatMapOptional(::Receipt)
        .replay(1)
        .refCount()

    fun receipt(): Observable<Optional<Receipt>> = receipt
}
