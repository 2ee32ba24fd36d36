/*
 * Tries a silent login once when no user is logged in. It uses the latest subscription receipt if
 * there is one, or otherwise a pre-subscription check when a legacy auth token exists. When the
 * server reports an active subscription with no matching user, it records that state and opens
 * registration. A later login clears the flag.
 */
package com.prineno.subscriptions

import android.content.Context

import com.lorlano.daggie.optional.value
import com.lorlano.rxjava.filterFalse
import com.lorlano.rxjava.filterTrue
import com.prineno.api.LegacyController
import com.prineno.api.UserNotFoundException
import com.prineno.user.LoginManager
import com.prineno.user.loggedIn
import com.prineno.user.registerActivityIntent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider

import io.reactivex.Completable

import javax.inject.Inject
import javax.inject.Singleton

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Singleton
class ReceiptLoginCoordinator @Inject constructor(
    private val context: Context,
    private val loginManager: LoginManager,
    private val subscriptionManager: SubscriptionManager,
    private val legacyController: LegacyController
) {

    private val log: Logger = LoggerFactory.getLogger(ReceiptLoginCoordinator::class.java.name)

    /**
     * The subscription is never disposed, because the scope is unbound, and it clears the flag on
     * the first logged-in emission. Init blocks and property initializers run in declaration
     * order, so the false assignment below runs after this subscription is made.
     */
    init {
        // Clear the missing-user flag once a user is logged in
        loginManager.loggedIn()
            .filterTrue()
            .take(1)
            .`as`(AutoDispose.autoDisposable<Boolean>(ScopeProvider.UNBOUND))
            .subscribe {
                isSubscriptionMissingUser = false
            }
    }

    var isSubscriptionMissingUser = false
        private set

    /**
     * If a user is already logged in, filterFalse drops the value and the Completable finishes
     * without doing anything. Otherwise only the first receipt value is used.
     */
    fun run(): Completable =
        loginManager.loggedIn()
            .take(1)
            .filterFalse()
            .switchMapCompletable {
                subscriptionManager.receipt()
                    .take(1)
                    .switchMapCompletable { subReceiptOrNone ->
                        when {
                            subReceiptOrNone.isPresent -> loginManager.login(ReceiptCredentials(subReceiptOrNone.value!!))
                                .doOnSubscribe {
                                    if (log.isDebugEnabled) {
                                        log.debug("Logging in with existing receipt...")
                                    }
                                }
                            legacyController.authToken.isNotEmpty() -> loginManager.checkPreSub()
                                .doOnSubscribe {
                                    if (log.isDebugEnabled) {
                                        log.debug("Checking for existing pre-sub user")
                                    }
                                }
                            else -> Completable.complete()
                        }
                    }
                    .doOnError { err ->
                        if (err is UserNotFoundException && err.activeSubscription) {
                            // Only an active subscription without a user leads here. A
                            // pre-subscription user is just logged; anyone else is sent to
                            // registration. onErrorComplete then turns every error from this step
                            // into normal completion.
                            if (err.preSubUser) {
                                if (log.isInfoEnabled) {
                                    log.info("Pre-sub non-registered user...")
                                }
                            } else {
                                if (log.isInfoEnabled) {
                                    log.info("User not found, opening registration...")
                                }

                                isSubscriptionMissingUser = true

                                context.startActivity(registerActivityIntent(context))
                            }
                        } else if (log.isErrorEnabled) {
                            log.error("Error logging in with existing receipt/auth token", err)
                        }
                    }
                    .onErrorComplete()
            }
}
