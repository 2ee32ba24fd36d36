/*
 * Wraps Google Play Billing in RxJava streams for a single app-wide billing manager. One billing
 * client connection is opened when first needed, shared by reference count and replayed to every
 * consumer. A refresh subject drives fresh queries of owned purchases and subscription details,
 * and reruns acknowledgment of purchased items. The client's purchase listener pushes each
 * response code into two subjects, one read by launchPurchaseFlow to settle the flow and one
 * exposed as purchase errors, and then triggers a refresh. The init block keeps the connection and
 * acknowledgment pipelines subscribed, gated by the foregrounded stream and retried through
 * exponential backoff.
 */
package com.prineno.iab

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.lorlano.daggie.rxjava2.BackoffStrategy
import com.lorlano.daggie.rxjava2.backoff
import com.lorlano.rxjava.takeWhile
import com.prineno.analytics.Analytics
import com.prineno.iab.BillingManager.PurchaseFlowResult
import io.reactivex.Completable
import io.reactivex.Completable.fromAction
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.rxkotlin.toCompletable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import org.joda.time.DateTime
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Singleton
class PlayBillingManager
@Inject
constructor(
    private val app: Application,
    private val analytics: Analytics,
    private val foregrounded: Observable<Boolean>,
    private val skus: List<@JvmSuppressWildcards Sku>
) : BillingManager {
    private val log: Logger = LoggerFactory.getLogger(PlayBillingManager::class.java.name)

    // The client is built on first subscription and later subscribers get the connected client
    // replayed. When the last subscriber leaves, the cleanup step ends the connection, and the
    // next subscription builds a new client. A setup failure or disconnect errors the stream, so
    // consumers recover by resubscribing through retryWhen, which builds a new client.
    private val billingClient: Observable<BillingClient> = Observable.using(
        {
            BillingClient.newBuilder(app)
                .enablePendingPurchases()
                .setListener { billingResult, list ->
                    val responseCode = getResponseCodeOrError(billingResult)
                    // Each sku id in each purchase is matched against the configured skus and
                    // unknown ids are skipped. A purchase carrying two known ids is tracked twice.
                    if (responseCode == OK && list != null) {
                        list.asSequence()
                            .flatMap { purchase -> purchase.skus.asSequence() }
                            .forEach { skuId ->
                                val sku = skus.firstOrNull { it.skuId == skuId }
                                if (sku != null) {
                                    analytics.trackSubscription(sku)
                                }
                            }
                    }
                    // Runs for every result, including cancels and errors, so a purchase flow
                    // waiting on billingResponsesSubject always receives a code.
                    onPurchasesUpdated(responseCode)
                }
                .build()
        },
        { client ->
            Observable.create<BillingClient> { emitter ->
                client.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        val responseCode = getResponseCodeOrError(billingResult)
                        if (responseCode == OK) {
                            emitter.onNext(client)
                        } else {
                            // tryOnError keeps a late callback from reaching RxJava's global error
                            // handler after the emitter is already disposed or terminated.
                            emitter.tryOnError(BillingException(responseCode))
                        }
                    }
                    override fun onBillingServiceDisconnected() {
                        emitter.tryOnError(BillingException(SERVICE_DISCONNECTED))
                    }
                })
            }
        },
        { client ->
            if (client.isReady) {
                client.endConnection()
            }
        }
    ).replay(1)
        .refCount()

    // The default value makes every new subscriber to purchases or skuDetails query at once. Each
    // later onNext restarts those queries, and switchMap drops any query still in flight.
    private val refreshSubject = BehaviorSubject.createDefault(Unit)

    // Publish subjects do not replay, so a subscriber only sees codes emitted after it subscribes.
    private val purchaseErrorsSubject = PublishSubject.create<BillingException>()
    private val billingResponsesSubject = PublishSubject.create<Int>()

    // Not shared or replayed, so each subscriber runs its own queries. take(1) yields one list per
    // refresh and then releases its hold on the shared connection.
    private val purchases: Observable<List<Purchase>> = refreshSubject
        .switchMap {
            billingClient
                .subscribeOn(mainThread())
                .flatMapSingle { client -> purchaseList(client) }
                .doOnError { log.error("Error querying purchases") }
                .retryWhen { it.backoff(BackoffStrategy.Exponential(MAX_RETRY_ATTEMPTS)) }
                .take(1)
                .doOnNext { purchases ->
                    if (log.isDebugEnabled) {
                        // Casting null to Throwable? selects the slf4j debug(String, Throwable)
                        // overload.
                        log.debug("Purchases: $purchases", null as Throwable?)
                    }
                }
        }

    // Unlike purchases, the details are shared: subscribers share one query per refresh, and a
    // late subscriber gets the latest list at once.
    private val skuDetails: Observable<List<SkuDetails>> = refreshSubject
        .switchMap {
            billingClient
                .subscribeOn(mainThread())
                .flatMapSingle { client -> skuDetailsList(client) }
                .doOnError { log.error("Error querying sku details") }
                .retryWhen { it.backoff(BackoffStrategy.Exponential(MAX_RETRY_ATTEMPTS)) }
                .take(1)
        }
        .replay(1)
        .refCount()

    init {
        // Keep the billing client connected while the app is in the foreground.
        billingClient
            .subscribeOn(mainThread())
            .doOnError { e -> log.error("Error connecting to billing client", e) }
            .retryWhen { it.backoff(BackoffStrategy.Exponential(MAX_RETRY_ATTEMPTS)) }
            .takeWhile(foregrounded)
            .subscribe()

        // Acknowledge any purchases that haven't been acknowledged yet, on every refresh.
        refreshSubject
            .switchMapCompletable {
                // The client stream never completes, so this inner completable stays subscribed
                // and keeps the connection held until the next refresh switches it away.
                billingClient
                    .subscribeOn(mainThread())
                    .flatMapCompletable { client ->
                        purchaseList(client).flatMapCompletable { purchases ->
                            attemptEnsureAcknowledged(client, purchases)
                        }
                    }
                    .doOnError { if (log.isErrorEnabled) log.error("Error acknowledging purchases", it) }
                    .retryWhen { it.backoff(BackoffStrategy.Exponential(MAX_RETRY_ATTEMPTS)) }
            }
            .toObservable<Any>()
            .takeWhile(foregrounded)
            .subscribe()
    }

    // The action completes as soon as the acknowledge requests are sent and does not wait for
    // their callbacks. A failed acknowledgment is only logged and tracked, and is tried again on a
    // later refresh when the purchase still shows as unacknowledged.
    private fun attemptEnsureAcknowledged(client: BillingClient, purchases: Iterable<Purchase>): Completable =
        fromAction {
            for (purchase in purchases) {
                // Pending purchases are skipped here and are picked up on a later refresh once
                // their state becomes PURCHASED.
                if (!purchase.isAcknowledged && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    client.acknowledgePurchase(params) { billingResult ->
                        if (log.isInfoEnabled) {
                            log.info(
                                "Acknowledge result: skus = ${purchase.skus}" +
                                    ", purchase time = ${DateTime(purchase.purchaseTime)}" +
                                    ", response code = ${billingResult.responseCode}" +
                                    ", debug message = ${billingResult.debugMessage}",
                                null as Throwable?
                            )
                        }
                        analytics.trackAcknowledgment(purchase, billingResult)
                    }
                }
            }
        }

    private fun onPurchasesUpdated(responseCode: Int) {
        billingResponsesSubject.onNext(responseCode)
        // Only OK and USER_CANCELED are left out of the error stream. ITEM_ALREADY_OWNED, for
        // example, is published as an error and also settles a running flow as ITEM_ALREADY_OWNED.
        if (responseCode != OK && responseCode != USER_CANCELED) {
            purchaseErrorsSubject.onNext(BillingException(responseCode))
        }
        refreshSubject.onNext(Unit)
    }

    // mergeWith subscribes to the responses subject before the launch completable runs, so the
    // listener's code cannot be missed. A successful launch completes empty, so the first element
    // is the listener's code. A launch that fails ends the Maybe with its BillingException.
    override fun launchPurchaseFlow(
        activity: Activity,
        skuDetails: SkuDetails
    ): Maybe<PurchaseFlowResult> = billingClient
        .subscribeOn(mainThread())
        .firstOrError()
        .flatMapMaybe { client ->
            billingResponsesSubject
                .mergeWith(launchBillingFlow(client, activity, skuDetails))
                .firstElement()
                .map(::responseCodeToPurchaseFlowResult)
        }

    // Any other code, including USER_CANCELED and error codes, becomes CANCELLED.
    private fun responseCodeToPurchaseFlowResult(responseCode: Int): PurchaseFlowResult =
        when (responseCode) {
            OK -> PurchaseFlowResult.SUCCESS
            ITEM_ALREADY_OWNED -> PurchaseFlowResult.ITEM_ALREADY_OWNED
            else -> PurchaseFlowResult.CANCELLED
        }

    private fun launchBillingFlow(client: BillingClient, activity: Activity, skuDetails: SkuDetails): Completable =
        {
            val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
            val billingResult = client.launchBillingFlow(activity, params)
            val responseCode = getResponseCodeOrError(billingResult)
            if (responseCode != OK) {
                throw BillingException(responseCode)
            }
        }.toCompletable()

    override fun purchaseErrors(): Observable<BillingException> = purchaseErrorsSubject.hide()

    // The subscription query runs first and the in-app query runs inside its callback. If both
    // fail, the subscription code is reported. Null lists are dropped, and on success the
    // subscription purchases come before the in-app ones.
    private fun purchaseList(client: BillingClient): Single<List<Purchase>> = Single.create<List<Purchase>> { emitter ->
        val subscriptionQueryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build()
        val inAppQueryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build()
        client.queryPurchasesAsync(subscriptionQueryParams) { subscriptionResult, subscriptionPurchases ->
            client.queryPurchasesAsync(inAppQueryParams) { inAppResult, inAppPurchases ->
                val result = listOf(subscriptionResult, inAppResult).firstOrNull { it.responseCode != OK }
                if (result != null) {
                    emitter.onError(BillingException(result.responseCode))
                } else {
                    emitter.onSuccess(listOfNotNull(subscriptionPurchases, inAppPurchases).flatten())
                }
            }
        }
    }

    override fun purchases(): Observable<List<Purchase>> = purchases

    // Only subscription details are requested, so configured in-app skus return no details. A null
    // list becomes an empty list.
    private fun skuDetailsList(client: BillingClient): Single<List<SkuDetails>> {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skus.map { it.skuId })
            // Query for subs, not in-app.
            .setType(BillingClient.SkuType.SUBS)
            .build()
        return Single.create<List<SkuDetails>> { emitter ->
            client.querySkuDetailsAsync(params) { billingResult, skuDetails ->
                val responseCode = getResponseCodeOrError(billingResult)
                if (responseCode == OK) {
                    emitter.onSuccess(skuDetails ?: emptyList())
                } else {
                    emitter.tryOnError(BillingException(responseCode))
                }
            }
        }
    }

    override fun skuDetails(): Observable<List<SkuDetails>> = skuDetails
}

/**
 * Configures every backoff strategy in this class: the purchases, skuDetails, connection and
 * acknowledgment pipelines.
 */
private const val MAX_RETRY_ATTEMPTS = 5
