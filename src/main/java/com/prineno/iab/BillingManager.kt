package com.prineno.iab

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import io.reactivex.Maybe
import io.reactivex.Observable
import org.joda.time.Period

private const val MAX_RETRY_ATTEMPTS = 5

interface BillingManager {

    /**
     * Observe a stream of available SKUs from the Google Play Store for app in use.
     */
    fun skuDetails(): Observable<List<SkuDetails>>

    /**
     * Observe the user's purchases.
     */
    fun purchases(): Observable<List<Purchase>>

    /**
     * Launches a purchase flow. Results returned indicate whether the purchase was cancelled, already owned,
     * or success.
     */
    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails): Maybe<PurchaseFlowResult>

    /**
     * Observe billing errors.
     */
    fun purchaseErrors(): Observable<BillingException>

    enum class PurchaseFlowResult { SUCCESS, ITEM_ALREADY_OWNED, CANCELLED }
}

/**
 * Throws NoSuchElementException when no entry matches; the first match wins on duplicate ids.
 */
operator fun List<SkuDetails>.get(sku: Sku): SkuDetails = first { it.sku == sku.skuId }

/**
 * Throws NoSuchElementException when no SKU has that period; the first match wins.
 */
operator fun List<Sku>.get(billingPeriod: BillingPeriod): Sku = first { it.billingPeriod == billingPeriod }

/** Response code of the result, or [BillingClient.BillingResponseCode.ERROR] when there is no result. */
internal fun getResponseCodeOrError(result: BillingResult?) = result?.responseCode ?: BillingClient.BillingResponseCode.ERROR

val SkuDetails.trialDays: Long
    get() {
        return try {
            // For example, "P3D" gives 3 and "P1W" gives 7.
            Period.parse(freeTrialPeriod).toStandardDuration().standardDays
        } catch (ignored: IllegalArgumentException) {
            // An empty or unparsable trial period counts as no trial.
            0L
        }
    }

/**
 * Unknown codes fall back to their number, so 42 becomes "42".
 */
fun billingCodeToString(code: Int) = when (code) {
    BillingClient.BillingResponseCode.OK -> "OK"
    BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
    BillingClient.BillingResponseCode.ERROR -> "ERROR"
    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
    BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
    else -> "$code"
}
