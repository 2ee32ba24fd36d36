/*
 * Backs the feedback features with a singleton whose state lives in a private "feedback"
 * preferences file: a lottery uuid, a lottery flag, a review-left flag and the last known user
 * email. Reactive getters expose these preferences, some combined with the login stream, so
 * screens update when they change. lottery() must be subscribed for the one-time lottery check to
 * run and fill in the uuid and flag, which lotteryUserId() then reads. The review-left flag is set
 * only from the unlock dialog, and it decides whether locked overlays open that dialog and whether
 * artworkLocked reports true.
 */
package com.prineno.feedback

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.lorlano.daggie.optional.filterAbsent
import com.lorlano.daggie.optional.filterPresent
import com.lorlano.daggie.optional.flatMapOptional
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import com.lorlano.rxjava.filterFalse
import com.lorlano.rxpreferences.propertyDelegate
import com.prineno.R
import com.prineno.analytics.Analytics
import com.prineno.api.LegacyController
import com.prineno.api.models.Overlay
import com.prineno.kotlin.appVersion
import com.prineno.kotlin.appVersionCode
import com.prineno.kotlin.setAssetPath
import com.prineno.subscriptions.SubscriptionManager
import com.prineno.user.LoginManager
import com.prineno.user.User
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import org.slf4j.LoggerFactory

@Singleton
class FeedbackController
@Inject
constructor(
    context: Context,
    private val loginManager: LoginManager,
    private val subscriptionManager: SubscriptionManager,
    private val analytics: Analytics,
    private val legacyController: LegacyController
) {
    private val log = LoggerFactory.getLogger(FeedbackController::class.java.name)
    // All four preferences share this file, and uuidPref's empty default means no lottery result
    // has been stored yet.
    private val prefs = RxSharedPreferences.create(context.getSharedPreferences("feedback", Context.MODE_PRIVATE))
    private val uuidPref = prefs.getString("lotteryUuid", "")
    private val lotteryUserPref = prefs.getBoolean("lotteryUser", false)
    private val reviewLeftPref = prefs.getBoolean("reviewLeft", false)
    private val userEmailPref = prefs.getString("userEmail", "")
    // Reads and writes go straight through the preference, so assigning here also emits on
    // userEmail().
    var userEmail: String by userEmailPref.propertyDelegate()

    // Copies the email of each distinct present user into the preference for the life of the
    // process, while an absent user leaves the last stored email in place.
    init {
        loginManager.user().filterPresent().distinctUntilChanged()
            .`as`(AutoDispose.autoDisposable<User>(ScopeProvider.UNBOUND))
            .subscribe { userEmailPref.set(it.email) }
    }

    fun user() = loginManager.user()

    fun userEmail(): Observable<String> = userEmailPref.asObservable()

    fun userSubscriptionType() = loginManager.user().flatMapOptional { it.subscriptionTypeKey }

    // Starts the chooser only when at least one activity resolves the intent with
    // MATCH_DEFAULT_ONLY; otherwise the user sees the generic error toast and the chooser title is
    // logged.
    private fun showChooser(context: Context, intent: Intent, titleResource: Int) {
        if (context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
            context.startActivity(Intent.createChooser(intent, context.getString(titleResource)))
        } else {
            Toast.makeText(context, R.string.generic_error_msg, Toast.LENGTH_SHORT).show()
            log.error("no activity found to handle intent for ${context.getString(titleResource)}")
        }
    }

    // Opens an email composer with an empty subject and a body that begins with the device footer.
    fun contactUs(context: Context) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        val emailAddress = arrayOf("support@mail.example")
        val emailText = deviceInfoFooter(context)
        emailIntent.type = "text/html"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailAddress)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailText)
        showChooser(context, emailIntent, R.string.contact_us)
    }

    // A locked overlay opens the unlock dialog until a review has been recorded, after which it
    // runs fallbackAction like an unlocked one. The dialog is shown without a decline action.
    fun handleOverlayClicked(context: Context, overlay: Overlay, fallbackAction: () -> Unit) = when {
        overlay.locked && !reviewLeftPref.get() -> showUnlockDialog(context)
        else -> fallbackAction()
    }

    // The dialog is created before the buttons are wired so that their listeners can capture it to
    // dismiss it. Pressing yes records the review as left immediately, whether or not a review is
    // actually submitted, and pressing no runs declineAction only when one was given.
    private fun showUnlockDialog(context: Context, declineAction: (() -> Unit)? = null) {
        val layout = View.inflate(context, R.layout.dialog_feedback_unlock, null)

        with(layout) {
            findViewById<ImageView>(R.id.headerImage).setAssetPath("images/rate_top_img.jpg")
            findViewById<TextView>(R.id.feedbackMessage).text =
                context.getString(R.string.tell_us_what_you_love, context.getString(R.string.app_name))
        }

        val dialog = AlertDialog.Builder(context)
            .setView(layout)
            .create()

        with(layout) {
            findViewById<View>(R.id.yesButton).setOnClickListener {
                rateApp(context)
                reviewLeftPref.set(true)
                analytics.postEvent("lottery_rate")
                dialog.dismiss()
            }

            findViewById<View>(R.id.noButton).setOnClickListener {
                declineAction?.invoke()
                analytics.postEvent("lottery_no_thanks")
                dialog.dismiss()
            }
        }

        // Clears the default dialog background so the inflated layout supplies its own look.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    // Prefers the in-app review flow, which needs an Activity and available Google Play services;
    // a non-Activity context, missing services, a failed request or a failed launch each fall back
    // to the store page.
    private fun rateApp(context: Context) {
        val activity = context as? Activity
        if (activity == null) {
            rateAppExternally(context)
            return
        }

        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity)
        if (resultCode == ConnectionResult.SUCCESS) {
            val manager = ReviewManagerFactory.create(context)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { requestTask ->
                if (requestTask.isSuccessful) {
                    if (log.isInfoEnabled) {
                        log.info("Request review flow task is successful")
                    }
                    val reviewInfo = requestTask.result
                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    flow.addOnCompleteListener { flowTask ->
                        if (flowTask.isSuccessful) {
                            if (log.isInfoEnabled) {
                                log.info("Launch review flow task is successful")
                            }
                        } else {
                            rateAppExternally(context)
                        }
                    }
                } else {
                    rateAppExternally(context)
                }
            }
        } else {
            rateAppExternally(context)
        }
    }

    // Strips ".debug" from the package name, so com.prineno.debug opens the listing for
    // com.prineno. Uses the market: link when some app resolves it, and otherwise the web store
    // URL.
    private fun rateAppExternally(context: Context) {
        val packageNameLive = context.packageName.replace(".debug", "")
        val uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", packageNameLive).build()
        val googlePlayIntent = Intent(Intent.ACTION_VIEW, uri)
        googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        val googlePlayInstalled = context.packageManager.queryIntentActivities(googlePlayIntent, 0).isNotEmpty()
        if (googlePlayInstalled) {
            googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            context.startActivity(googlePlayIntent)
        } else {
            val uriWeb = Uri.parse("http://play.google.com/store/apps/details").buildUpon().appendQueryParameter("id", packageNameLive).build()
            val webIntent = Intent(Intent.ACTION_VIEW, uriWeb)
            context.startActivity(webIntent)
        }
    }

    // Acts only while the stored uuid is empty. Each empty emission makes a fresh uuid and runs
    // the gated lottery check. Saving the uuid then emits a non-empty value, which the filter
    // drops, so the check does not repeat. Errors become false, so a failed check still stores the
    // uuid with the flag off.
    fun lottery() = uuidPref.asObservable()
        .filter { it.isEmpty() }
        .switchMapCompletable {
            val uuid = UUID.randomUUID().toString()
            subscriptionManager.receipt()
                .firstOrError()
                .filterAbsent()
                .map { legacyController.authToken.isNotEmpty() }
                .filterFalse()
                .flatMapSingle {
                    loginManager.checkLottery(uuid).doOnSubscribe {
                        if (log.isDebugEnabled) {
                            log.debug("Checking if user wins lottery (uuid = $uuid)...")
                        }
                    }
                }
                .map { it.hasActiveSubscription && it.lottery }
                .doOnError {
                    if (log.isErrorEnabled) {
                        log.error("Error checking lottery (uuid = $uuid)", it)
                    }
                }
                .onErrorReturn { false }
                .doOnSuccess {
                    if (it) {
                        analytics.postEvent("lottery_allocated")
                        if (log.isDebugEnabled) {
                            log.debug("Lottery allocated (uuid = $uuid)")
                        }
                    }
                    uuidPref.set(uuid)
                    lotteryUserPref.set(it)
                }
                .ignoreElement()
        }

    // Emits the stored uuid only for a lottery user with a non-blank uuid while authToken is
    // empty, and an empty optional otherwise; switchMap resubscribes to the uuid whenever the flag
    // changes.
    fun lotteryUserId() =
        lotteryUserPref.asObservable().switchMap { isLotteryUser ->
            uuidPref.asObservable().map {
                (if (!isLotteryUser || it.isBlank() || legacyController.authToken.isNotEmpty()) null else it).toOptional()
            }
        }

    // combineLatest emits only after both streams have emitted, and the result is true only for a
    // present user whose isLottery is true and who has left no review.
    fun artworkLocked() =
        Observables.combineLatest(loginManager.user(), reviewLeftPref.asObservable()).map { (user, reviewLeft) ->
            user.value?.isLottery == true && !reviewLeft
        }
}

/**
 * Four leading newlines leave room to type above the footer. The model is used alone when it
 * already starts with the manufacturer, so "Maker" with "Maker X1" and "Maker" with "X1" both give
 * "Maker X1".
 */
internal fun deviceInfoFooter(context: Context) = buildString {
    append("\n\n\n\n")
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    val device = if (model.startsWith(manufacturer)) model else manufacturer + " " + model
    append("Device: ").append(device.capitalize()).append("\n")
    append("Android Version: ").append(Build.VERSION.RELEASE).append("\n")
    append("App Version: ").append(context.appVersion)
    append(" (${context.appVersionCode})")
}
