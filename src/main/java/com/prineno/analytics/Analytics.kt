/*
 * Sends named events to both Firebase Analytics and the Facebook app-events logger. It also stores
 * a Facebook referral value taken from a deferred app link in the analytics preferences, so later
 * subscription events can be tagged with it. trackAcknowledgment sends a richer, Firebase-only
 * event for each purchased SKU.
 */
package com.prineno.analytics

import android.content.Context
import android.os.Bundle

import androidx.core.os.bundleOf

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.facebook.appevents.AppEventsLogger
import com.facebook.applinks.AppLinkData
import com.google.firebase.analytics.FirebaseAnalytics
import com.prineno.iab.Sku

import javax.inject.Inject
import javax.inject.Singleton

import org.joda.time.DateTime
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Singleton
class Analytics @Inject constructor(private val context: Context,
                                    private val firebaseAnalytics: FirebaseAnalytics,
                                    @AnalyticsPrefs private val prefs: RxSharedPreferences) {
  private val fbReferencePref = prefs.getString("fbRef", "")
  private val fbLogger = AppEventsLogger.newLogger(context)
  private val log: Logger = LoggerFactory.getLogger(Analytics::class.java.name)

  fun trackFacebookInstall() {
    AppLinkData.fetchDeferredAppLinkData(context) { applink ->
      val fbReference = applink?.targetUri?.getQueryParameter("fbRef")
      // The fbRef query parameter is saved and reported, for example as first_launch_abc. A link
      // without that parameter changes nothing.
      if (fbReference != null) {
        fbReferencePref.set(fbReference)
        postEvent("first_launch_$fbReference")
      }
    }
  }

  fun trackSubscription(sku: Sku) {
    postEvent(sku.billingPeriod.formatEventName())
    postEvent("subscribe_any")
    postEvent("subscribe_any_android")
    val ref = fbReferencePref.get()
    // With a stored ref of abc this adds subscribe_abc, which makes four events for one
    // subscription.
    if (ref.isNotEmpty()) postEvent("subscribe_$ref")
  }

  fun postEvent(eventName: String) {
    if (log.isDebugEnabled()) log.debug("Log event $eventName", null as Throwable?)
    // Events carry no parameters to either backend.
    firebaseAnalytics.logEvent(eventName, Bundle.EMPTY)
    fbLogger.logEvent(eventName)
  }

  fun trackAcknowledgment(purchase: Purchase, billingResult: BillingResult) {
    // Logs one acknowledgement event per SKU, with purchaseTime formatted by Joda as an ISO
    // date-time string.
    purchase.skus.forEach { sku ->
      firebaseAnalytics.logEvent(
          "acknowledgement",
          bundleOf(
              "sku" to sku,
              "purchaseTime" to DateTime(purchase.purchaseTime).toString(),
              "responseCode" to billingResult.responseCode,
              "debugMessage" to billingResult.debugMessage,
          )
      )
    }
  }
}
