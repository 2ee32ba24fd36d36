/*
 * Counts launches made while the user lacks a valid subscription and reports each to analytics.
 * run() takes the first receipt, treats a receipt error as absent and drops absent receipts. It
 * then takes the first user value and passes only when that user has no active subscription or it
 * has expired. On a pass, run() raises a persisted counter, posts a per-launch event and, on the
 * first counted launch, tracks an install. Errors raised before the counting step are logged and
 * swallowed.
 */
package com.prineno.analytics

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.filterAbsent
import com.lorlano.daggie.optional.value
import com.lorlano.rxpreferences.propertyDelegate
import com.prineno.kotlin.ordinal
import com.prineno.subscriptions.SubscriptionManager
import com.prineno.user.LoginManager
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Singleton
import org.joda.time.DateTime
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Singleton
class LaunchCountCoordinator @Inject constructor(
    private val loginManager: LoginManager,
    private val subscriptionManager: SubscriptionManager,
    private val analytics: Analytics,
    @AnalyticsPrefs private val prefs: RxSharedPreferences
) {
    private val log: Logger = LoggerFactory.getLogger(LaunchCountCoordinator::class.java.name)

    /**
     * Stored in the analytics preferences with a default of 0, so the count survives restarts.
     */
    private val launchCountPref = prefs.getInteger("launch_count", 0)
    /**
     * Reading or assigning this property goes through the preference above.
     */
    private var launchCount by launchCountPref.propertyDelegate()

    fun run(): Completable {
        return subscriptionManager.receipt()
            .firstOrError()
            .onErrorReturn { None }
            .filterAbsent()
            .flatMap {
                loginManager.user()
                    .firstOrError()
                    .filter {
                        val user = it.value
                        // A null user also passes, so a missing user counts as unsubscribed.
                        user?.hasActiveSubscription != true || user.hasSubscriptionExpired(DateTime.now())
                    }
            }
            .doOnError { if (log.isErrorEnabled) log.error("Error checking for unsubscribed user launch count", it) }
            .onErrorComplete()
            .doOnSuccess {
                // Incremented before the events, so the first counted launch gives 1 and the 10th
                // gives the "10+" event.
                launchCount++

                if (log.isDebugEnabled) log.debug("User launched ${launchCount.toString()} times with no valid subscription: ${it.value}")

                // Separate events for the first 10 launches.
                analytics.postEvent("launch_no_${if (launchCount >= 10) "10+" else launchCount.ordinal()}_time")

                // Only respond to this if it is the user's first launch.
                if (launchCount == 1) {
                    analytics.trackFacebookInstall()
                }
            }
            .ignoreElement()
    }
}
