/*
 * Base activity that injects shared services, logs each lifecycle step and, on every start, may
 * send the user to another screen based on their login and subscription state. A subclass can pass
 * a layout resource, which onCreate sets as the content view. onStart subscribes to
 * loginManager.user() and maps each emitted user through currentActivityIntent. When that yields
 * an intent, it starts it and finishes this activity. A single permissionDialog field holds the
 * open permission dialog: each new dialog replaces it, and onDestroy dismisses it.
 */
package com.prineno

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import com.lorlano.daggie.ApplicationComponent
import com.lorlano.daggie.DaggerActivity
import com.lorlano.daggie.Injector
import com.lorlano.daggie.applicationComponent
import com.lorlano.daggie.optional.filterPresent
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import com.squareup.moshi.Moshi
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.prineno.analytics.Analytics
import com.prineno.iab.BillingManager
import com.prineno.kotlin.openAppSettings
import com.prineno.kotlin.toast
import com.prineno.landing.landingActivityIntent
import com.prineno.landing.trialActivityIntent
import com.prineno.user.LoginManager
import com.prineno.user.User
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import org.joda.time.DateTime
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

/**
 * When layoutResource is null, onCreate sets no content view and the subclass must do it.
 */
abstract class BaseActivity(private val layoutResource: Int? = null) : DaggerActivity<Injector>() {
    private val log: Logger = LoggerFactory.getLogger(BaseActivity::class.java.name)
    @Inject lateinit var billingManager: BillingManager
    @Inject lateinit var errors: Errors
    @Inject lateinit var loginManager: LoginManager
    @Inject lateinit var moshi: Moshi

    @Inject lateinit var analytics: Analytics
    private var permissionDialog: AlertDialog? = null

    /**
     * Built on first access from this activity; requestNotificationPermissionIfNeeded uses it.
     */
    internal val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    override fun getInjector(): ApplicationComponent {
        return applicationComponent
    }

    /**
     * ViewPump must wrap the context here, before any view is inflated, so that it can intercept
     * inflation for this activity.
     */
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutResource?.let { setContentView(it) }
        log.info("Activity lifecycle: {} > onCreate", javaClass.simpleName)
    }

    override fun onStart() {
        super.onStart()
        log.info("Activity lifecycle: {} >> onStart", javaClass.simpleName)
        // Each emission is re-evaluated; the scope taken in onStart disposes this subscription at
        // onStop, so a new one is made on every start.
        loginManager.user()
            .map { currentActivityIntent(this, it.value).toOptional() }
            .filterPresent()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe {
                startActivity(it)
                // Finishing removes this screen so Back does not return to a flow the user was
                // routed away from.
                finish()
            }
    }

    /**
     * The first matching branch wins, and the flow annotations on the activity class decide it.
     * Example: a PurchaseFlow screen with an expired subscriber fails the main branch, skips the
     * trial branch because of PurchaseFlow, and the user is not null, so it returns null and the
     * screen stays. A LoginFlow screen with an active subscriber still goes to main, because that
     * branch comes before the LoginFlow check.
     */
    private fun currentActivityIntent(current: Activity, user: User?): Intent? {
        val now: DateTime = DateTime.now()
        return when {
            // TestFlow screens are never redirected.
            current.isFlow<TestFlow>() -> null
            // A subscription that is active and not expired at now leads to main, unless this
            // screen is already in MainFlow.
            !current.isFlow<MainFlow>() && user?.hasActiveSubscription == true && !user.hasSubscriptionExpired(now) -> mainActivityIntent(this)
            // A logged-in user whose subscription is inactive or expired goes to trial, unless
            // this screen is already in PurchaseFlow.
            !current.isFlow<PurchaseFlow>() && user != null && (!user.hasActiveSubscription || user.hasSubscriptionExpired(now)) -> trialActivityIntent(this)
            current.isFlow<LoginFlow>() -> null
            // With no user, any screen outside LoginFlow goes to landing.
            user == null -> landingActivityIntent(this)
            else -> null
        }
    }

    override fun onResume() {
        super.onResume()
        log.info("Activity lifecycle: {} >>> onResume", javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        log.info("Activity lifecycle: {} <<< onPause", javaClass.simpleName)
    }

    override fun onStop() {
        super.onStop()
        log.info("Activity lifecycle: {} << onStop", javaClass.simpleName)
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        permissionDialog?.dismiss()
        permissionDialog = null
        super.onDestroy()
        log.info("Activity lifecycle: {} < onDestroy", javaClass.simpleName)
    }

    fun errorToast(throwable: Throwable) {
        // errors turns the throwable into a user-facing message.
        toast(errors.getErrorMessage(throwable))
    }

    fun showPermissionDialog(permission: Permission, @StringRes messageRes: Int, positiveAction: () -> Unit = {}, negativeAction: (() -> Unit)? = null) {
        // Only one permission dialog is shown at a time; an earlier one is closed first.
        permissionDialog?.dismiss()
        permissionDialog = AlertDialog.Builder(this)
                .setTitle(R.string.permission_required)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    if (permission.shouldShowRequestPermissionRationale) {
                        positiveAction()
                    } else {
                        openAppSettings()
                    }
                }
                .apply {
                    // With no negativeAction, the dialog shows only the OK button.
                    if (negativeAction != null) setNegativeButton(android.R.string.cancel) { _, _ -> negativeAction() }
                }
                .show()
    }

    fun requestNotificationPermissionIfNeeded() {
        log.debug("$this requesting notification permission if needed...")
        // The request is made only while notifications are disabled, so users who already allowed
        // them are not prompted.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            log.debug("Notifications are already enabled")
        } else {
            log.debug("Requesting notification permission")
            // requestEachCombined emits a single combined Permission. The outcome is sent to
            // analytics only, and AutoDispose ends the subscription with the lifecycle.
            rxPermissions
                .requestEachCombined(Manifest.permission.POST_NOTIFICATIONS)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe { permission ->
                    if (permission.granted) {
                        log.info("Notification permission granted")
                        analytics.postEvent("notification_permission_granted")
                    } else {
                        log.info("Notification permission denied")
                        analytics.postEvent("notification_permission_denied")
                    }
                }
        }
    }
}

/**
 * This checks the annotations on the receiver's runtime Kotlin class, so only annotations that are
 * present at runtime count.
 */
private inline fun <reified T: Annotation> Any.isFlow(): Boolean =
    this::class.annotations.any { it is T }
