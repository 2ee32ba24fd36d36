/*
 * A subscription screen that sizes a header video to the device, lets the user pick a monthly or
 * yearly plan, and runs the billing purchase for that plan. The receipt from the purchase then
 * goes to the login manager, which either updates the logged-in user's receipt or logs in with it.
 * onViewCreated wires clicks and lays out views, and onResume subscribes to the selected plan, SKU
 * details, receipt presence and login state. selectedTrialRelay is the shared state: it holds the
 * selected button id, drives button highlighting, and each tap it receives launches a purchase.
 * Purchase and restore failures both end in onLoginError.
 */
package com.prineno.landing

import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import com.android.billingclient.api.SkuDetails
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.filterPresent
import com.lorlano.daggie.optional.value
import com.lorlano.daggie.rxjava2.BackoffStrategy
import com.lorlano.daggie.rxjava2.backoff
import com.prineno.BuildConfig
import com.prineno.R
import com.prineno.Errors
import com.prineno.SpringFragment
import com.prineno.analytics.Analytics
import com.prineno.api.UserNotFoundException
import com.prineno.customtabs.openCustomTab
import com.prineno.feedback.feedbackActivityIntent
import com.prineno.iab.BillingManager
import com.prineno.iab.BillingPeriod
import com.prineno.iab.Sku
import com.prineno.iab.get
import com.prineno.iab.trialDays
import com.prineno.kotlin.getDisplaySize
import com.prineno.kotlin.highlightMatches
import com.prineno.kotlin.isNarrowDevice
import com.prineno.kotlin.isTablet
import com.prineno.kotlin.isTallDevice
import com.prineno.kotlin.isVeryTallDevice
import com.prineno.kotlin.roundDownToNearest
import com.prineno.kotlin.showSnackbar
import com.prineno.kotlin.SnackbarType
import com.prineno.subscriptions.ReceiptCredentials
import com.prineno.subscriptions.SubscriptionManager
import com.prineno.user.LoginManager
import com.prineno.user.loggedIn
import com.prineno.user.loginActivityIntent
import com.prineno.user.registerActivityIntent
import com.prineno.user.UserMode
import com.prineno.widget.AspectRatio
import com.prineno.widget.trackLoadingState
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDisposable
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_trial.*
import org.slf4j.LoggerFactory

// Video choice depends on the app key.
private val videoPreg = if ("totsie" == "babypics") Video("images", "bp_sub_top_preg", 1242, 1074)
                        else Video("images/amp", "amp_sticker_preg", 1080, 1080)
/**
 * Baby header clip. The babypics flavor branch uses it for every user, and the other flavor uses
 * it unless the user mode is PREGNANT.
 */
private val videoBaby = if ("totsie" == "babypics") Video("images", "bp_sub_top_baby", 1242, 1074)
                        else Video("images/amp", "amp_sticker_baby", 1080, 1080)

/**
 * The injected members are lateinit, so inject must run before onViewCreated or onResume reads
 * them, or they throw.
 */
class TrialFragment : SpringFragment(R.layout.fragment_trial) {

    // Hands this fragment to the injector so the @Inject fields below get their values.
    override fun inject(injector: Injector) {
        injector.inject(this)
    }

    private val log = LoggerFactory.getLogger(TrialFragment::class.java.name)

    @Inject lateinit var analytics: Analytics
    @Inject lateinit var billingManager: BillingManager
    @Inject lateinit var skus: List<@JvmSuppressWildcards Sku>
    @Inject lateinit var loginManager: LoginManager
    @Inject lateinit var errors: Errors
    @Inject lateinit var subscriptionManager: SubscriptionManager

    // Written to and read from the instance-state bundle under KEY_LAUNCHED_PURCHASE_FLOW, so its
    // value survives recreation.
    private var launchedPurchaseFlow = false

    // Holds the view id of the selected plan button and starts on yearly, so a plan counts as
    // selected before any tap. New subscribers get the current value at once.
    private val selectedTrialRelay = BehaviorRelay.createDefault<Int>(R.id.yearlyButton)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On a fresh start the bundle is null and the field stays false. After recreation the
        // saved flag is restored, and the current value is the fallback when the key is missing.
        launchedPurchaseFlow = savedInstanceState?.getBoolean(KEY_LAUNCHED_PURCHASE_FLOW, launchedPurchaseFlow) ?: launchedPurchaseFlow
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(KEY_LAUNCHED_PURCHASE_FLOW, launchedPurchaseFlow)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()

        // The analytics event name ends with the current user mode's eventCode.
        analytics.postEvent("sub_opened_${loginManager.userMode.eventCode}")

        val suffix = if (context.isTallDevice) "_X" else ""
        val topImage = "images/subscribe_top$suffix.jpg"
        val topImagePreg = "images/subscribe_top${suffix}_preg.jpg"

        // The header clip and its aspect ratio are chosen together. The ratio's width and height
        // match the clip's pixel size (1242x1074 or 1080x1080).
        val aspectRatio = when (BuildConfig.FLAVOR) {
            "babypics" -> {
                headerVideoView.video = videoBaby
                AspectRatio(1242f, 1074f, true)
            }
            else -> {
                if (loginManager.userMode == UserMode.PREGNANT) {
                    headerVideoView.video = videoPreg
                } else {
                    headerVideoView.video = videoBaby
                }
                AspectRatio(1080f, 1080f, true)
            }
        }

        // Order matters. Tablets that aren't narrow are matched first, and very tall is tested
        // before tall, so it wins when both flags hold.
        val multiplierRes = when {
            context.isTablet() && !context.isNarrowDevice -> R.dimen.trial_header_multiplier_tablet
            context.isVeryTallDevice -> R.dimen.trial_header_multiplier_very_tall
            context.isTallDevice -> R.dimen.trial_header_multiplier_tall
            else -> R.dimen.trial_header_multiplier_normal
        }
        val tv = TypedValue()
        resources.getValue(multiplierRes, tv, true)
        val multiplier = tv.float
        // Header height = display width × (height/width × multiplier). For example, a 1080x1080
        // clip with multiplier 0.9 on a 1080 px wide display gives a ratio of 0.9 and a height of
        // 972 px.
        val ratio = aspectRatio.heightComponent * multiplier / aspectRatio.widthComponent
        headerVideoView.apply {
            layoutParams.height = (context.getDisplaySize().x * ratio).toInt()
        }

        // An unselected button plays the spring animation when tapped. Every tap pushes its id,
        // even a tap on the button already selected, and the subscription below turns that push
        // into a purchase.
        trialOptionButtons().forEach { (_, button) ->
            button.setOnClickListener { v ->
                if (!v.isSelected) springView(v)
                selectedTrialRelay.accept(v.id)
            }
        }

        // skip(1) drops the current value that the BehaviorRelay replays on subscribe. As a
        // result, only real taps launch a purchase, not view creation or recreation. The
        // subscription ends with the view lifecycle.
        selectedTrialRelay.skip(1)
            .autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner))
            .subscribe {
                launchPurchase()
            }

        // The main button buys the current selection without changing it.
        getTrialButton.setOnSpringClickListener { launchPurchase() }

        // The three anchor tags fill the format arguments of the fine-print string, and
        // Html.fromHtml turns the result into spanned text.
        getTrialFooterView.text = Html.fromHtml(getString(R.string.fine_print_you_accept,
                createLink(R.string.privacy_policy, "http://www.photoapp.example/legal#privacy"),
                createLink(R.string.terms_of_service, "https://www.photoapp.example/legal#terms"),
                createLink(R.string.billing_terms, "https://www.photoapp.example/legal#billing"))).let { html ->
            // Hook on URLSpans (e.g. a elements)
            SpannableStringBuilder(html).apply {
                // The parsed text is copied into a builder so that each URLSpan can be replaced by
                // a span that opens a custom tab.
                getSpans(0, html.length, URLSpan::class.java).forEach { span ->
                    overrideURLSpan(this, span)
                }
            }
        }
        // Without LinkMovementMethod the clickable spans would not receive taps.
        getTrialFooterView.movementMethod = LinkMovementMethod.getInstance()

        restoreButton.setOnClickListener { onRestoreClick() }
        // Pivots anchor transforms at the top-left of the restore button, the top-center of the
        // support button and the top-right of the logout button. The horizontal pivots for support
        // and logout wait for layout because measuredWidth is 0 before then.
        restoreButton.pivotX = 0f
        restoreButton.pivotY = 0f

        supportButton.setOnClickListener { onSupportClick() }
        supportButton.doOnLayout { it.pivotX = it.measuredWidth / 2f }
        supportButton.pivotY = 0f

        logoutButton.setOnClickListener { onLogoutClick() }
        logoutButton.pivotY = 0f
        logoutButton.doOnLayout { it.pivotX = it.measuredWidth.toFloat() }

        // The R.string.login text is put into the footer blurb and highlighted in the accent color
        // wherever it appears.
        loginButton.text = context.let { context ->
            val accentColor = ContextCompat.getColor(context, R.color.colorAccent)
            val highlightString = getString(R.string.login)
            getString(R.string.login_footer_blurb, highlightString).highlightMatches(highlightString, accentColor, true)
        }
        loginButton.setOnClickListener {
            startActivity(loginActivityIntent(context))
        }
    }

    // This getter builds a new list on each access, so it always reads the current views.
    // trackLoadingState receives it together with getTrialButton.
    private val interactiveViews: List<ConstraintLayout>
        get() = listOf(
            restoreButton,
            logoutButton,
            monthlyButton,
            yearlyButton
        )

    // If the relay is empty, -1 is used, which matches no button. Nothing happens when no button
    // matches or when its skuDetails hasn't been set yet by the SKU subscription in onResume.
    private fun launchPurchase() {
        val selectedId = selectedTrialRelay.value ?: -1
        val button = trialOptionButtons().find { (_, button) -> button.id == selectedId }?.second
        button?.skuDetails?.let { skuDetails ->
            purchase(skuDetails)
        }
    }

    // First takes the current receipt as oldReceipt, then starts the billing flow. A CANCELLED
    // result is filtered out, so the chain completes quietly. Other results are paired with the
    // latest user, and the chain waits for a receipt different from the old one, or accepts the
    // existing one when the item is already owned. The ScopeProvider.UNBOUND scope means the
    // lifecycle does not dispose this chain, so the purchase can finish after the fragment goes
    // away. Nothing happens if there is no activity.
    private fun purchase(skuDetails: SkuDetails) {
        activity?.let { activity ->
            subscriptionManager.receipt().take(1).switchMapCompletable { oldReceipt ->
                billingManager.launchPurchaseFlow(activity, skuDetails)
                        .filter { r -> r != BillingManager.PurchaseFlowResult.CANCELLED }
                        .toObservable()
                        .withLatestFrom(loginManager.user())
                        .flatMapCompletable { (purchaseFlowResult, user) ->
                            subscriptionManager.receipt().filterPresent()
                                // Ensure we get a receipt change in case already owned
                                .filter { newReceipt ->
                                    purchaseFlowResult == BillingManager.PurchaseFlowResult.ITEM_ALREADY_OWNED || newReceipt != oldReceipt.value
                                }
                                .take(1)
                                .map(::ReceiptCredentials)
                                .switchMapCompletable { credentials ->
                                    if (user.isPresent) {
                                        // A logged-in user gets the new receipt attached. A failed
                                        // update is retried with exponential backoff, at most 5
                                        // times, with the delay capped at 10 seconds. The DROP
                                        // strategy is only there to turn the backoff stream into
                                        // the Flowable that retryWhen expects.
                                        loginManager.updateReceipt(credentials.receipt)
                                                .retryWhen {
                                                    it.toObservable().backoff(
                                                            BackoffStrategy.Exponential(
                                                                    maxRetries = 5,
                                                                    max = 10L,
                                                                    maxUnit = TimeUnit.SECONDS
                                                            )
                                                    ).toFlowable(BackpressureStrategy.DROP)
                                                }
                                    } else {
                                        // When there is no user, the code logs in with the
                                        // receipt. Login failures reach onLoginError.
                                        loginManager.login(credentials)
                                    }
                                }.doOnSubscribe { if (log.isDebugEnabled) log.debug("Logging in with receipt") }
                        }
            }
                    .observeOn(AndroidSchedulers.mainThread())
                    .trackLoadingState(getTrialButton, interactiveViews)
                    .autoDisposable(ScopeProvider.UNBOUND)
                    .subscribe({}, ::onLoginError)
        }
    }

    // Opens the feedback screen. requireContext throws if the fragment is detached.
    private fun onSupportClick() {
        requireContext().let { context ->
            context.startActivity(feedbackActivityIntent(context))
        }
    }

    // Takes the current receipt once. When none exists, filterPresent lets nothing through and the
    // chain completes without calling the login manager. Otherwise a logged-in user gets
    // updateReceipt and anyone else is logged in with the receipt. Unlike purchase, this chain is
    // disposed with the fragment's lifecycle.
    private fun onRestoreClick() {
        // Restore purchase
        subscriptionManager.receipt().take(1).filterPresent()
                .withLatestFrom(loginManager.user())
                .switchMapCompletable { (receipt, user) ->
                    user.value?.let { loginManager.updateReceipt(receipt) }
                            ?: loginManager.login(ReceiptCredentials(receipt))
                }
                .doOnSubscribe { if (log.isDebugEnabled) log.debug("Restoring purchase") }
                .autoDisposable(AndroidLifecycleScopeProvider.from(this))
                .subscribe({}, ::onLoginError)
    }

    // Only a UserNotFoundException with an active subscription sends the user to registration.
    // Every other error is logged and shown as an error snackbar. A detached fragment ignores the
    // error.
    private fun onLoginError(t: Throwable) {
        activity?.let { activity ->
            when {
                t is UserNotFoundException && t.activeSubscription -> {
                    if (log.isInfoEnabled) log.info("User not found, opening registration...")
                    startActivity(registerActivityIntent(activity))
                }
                else -> {
                    if (log.isErrorEnabled) log.error("Error purchasing/logging in with receipt", t)
                    showSnackbar(errors.getErrorMessage(t), SnackbarType.ERROR)
                }
            }
        }
    }

    private fun onLogoutClick() {
        // Once logout completes, the login screen opens and the current activity finishes, which
        // removes this screen from the back stack.
        loginManager.logout().autoDisposable(AndroidLifecycleScopeProvider.from(this)).subscribe {
            activity?.let { activity ->
                activity.startActivity(loginActivityIntent(activity))
                activity.finish()
            }
        }
    }

    // These subscriptions start in onResume with a lifecycle scope, so AutoDispose disposes them
    // at the matching event, onPause. They are set up again on every resume.
    override fun onResume() {
        super.onResume()
        // Marks only the button whose id equals the relay value as selected.
        selectedTrialRelay.observeOn(AndroidSchedulers.mainThread())
                .autoDisposable(AndroidLifecycleScopeProvider.from(this))
                .subscribe { selectedId ->
                    trialOptionButtons().forEach { (_, button) ->
                        button.isSelected = selectedId == button.id
                    }
                }

        // One snapshot of SKU details fills every plan button. If loading fails, a dialog is shown
        // instead.
        billingManager.skuDetails()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .trackLoadingState(getTrialButton, interactiveViews)
                .autoDisposable(AndroidLifecycleScopeProvider.from(this))
                .subscribe({ detailsMap ->
                    trialOptionButtons().forEach { (sku, button) ->
                        val skuDetails = detailsMap.get(sku)
                        // Monthly detail used calculating discounts
                        val monthlySkuDetails = detailsMap.get(skus.get(BillingPeriod.MONTHLY2))
                        // Stored on the button so launchPurchase can find the SKU details for the
                        // selected plan.
                        button.skuDetails = skuDetails
                        // The label is shown only for 12-month SKUs.
                        button.showLabel = skus.filter { it.billingPeriod.durationMonths == 12 }.any { it == sku }
                        // Only the YEARLY2020 SKU gets a discount text. The monthly price used for
                        // the comparison comes from MONTHLY2, not MONTHLY2020.
                        button.discount = formatSkuLabel(sku, skuDetails, monthlySkuDetails)
                        button.durationMonths = sku.billingPeriod.durationMonths
                        // Title by plan length in months. Any other length leaves no title
                        // resource.
                        button.titleResourceId = when (sku.billingPeriod.durationMonths) {
                            1 -> R.string.monthly
                            3 -> R.string.quarterly
                            12 -> R.string.annual
                            else -> null
                        }
                        val hasTrial = skuDetails.trialDays > 0
                        button.headline = when {
                            // The "7" in the string is replaced with the real trial length, so a
                            // 14-day trial shows 14.
                            hasTrial -> getString(R.string.start_your_trial_today).replace("7", skuDetails.trialDays.toString())
                            else -> getString(R.string.start_today)
                        }
                        val durationMonths = sku.billingPeriod.durationMonths
                        // The yearly price is appended only for a 12-month plan that has a trial.
                        button.appendYearlyPrice = hasTrial && durationMonths == 12
                        // The summary string depends on both plan length and trial. For example, 3
                        // months without a trial gives price_billed_quarterly, and any other
                        // length gives null.
                        button.summaryResourceId = when (durationMonths) {
                            1 -> when (hasTrial) {
                                true -> R.string.price_billed_monthly_after_trial
                                else -> R.string.price_number_per_month_no_trial
                            }
                            3 -> when (hasTrial) {
                                true -> R.string.price_billed_quarterly_after_trial
                                else -> R.string.price_billed_quarterly
                            }
                            12 -> when (hasTrial) {
                                true -> R.string.price_billed_annually_after_trial
                                else -> R.string.price_billed_annually
                            }
                            else -> null
                        }
                        // The buttons and the title are made visible only after all button fields
                        // are filled.
                        button.visibility = View.VISIBLE
                    }
                    freeTrialTitleView.visibility = View.VISIBLE
                }, { t ->
                    if (log.isErrorEnabled) log.error("Error subscribing to billing manager SKU details", t)
                    // The dialog can't be dismissed, and OK finishes the activity, because without
                    // SKU details no plan can be bought.
                    val message = resources.getString(R.string.generic_error_msg)
                    AlertDialog.Builder(requireContext())
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok) { _, _ -> requireActivity().finish() }
                            .show()
                })

        // The restore button is shown only while a receipt exists.
        subscriptionManager.receipt().map { it.isPresent }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposable(AndroidLifecycleScopeProvider.from(this))
                .subscribe { hasReceipt ->
                    restoreButton.apply { visibility = if (hasReceipt) View.VISIBLE else View.GONE }
                }
        // Logout and login buttons are always in opposite states, following the login state.
        loginManager.loggedIn()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposable(AndroidLifecycleScopeProvider.from(this))
                .subscribe { loggedIn ->
                    logoutButton.apply { visibility = if (loggedIn) View.VISIBLE else View.GONE }
                    loginButton.apply { visibility = if (loggedIn) View.GONE else View.VISIBLE }
                }
    }

    // Percent saved on yearly compared with 12 monthly payments, rounded down by
    // roundDownToNearest(5). Example: yearly 59,990,000 micros and monthly 9,990,000 micros give
    // 59,990,000/12/9,990,000 ≈ 0.5004, so the percentage before rounding is about 49.96. Any
    // other SKU gets null.
    private fun formatSkuLabel(sku: Sku, skuDetails: SkuDetails, monthlySkuDetails: SkuDetails): String? = when (sku) {
        skus.get(BillingPeriod.YEARLY2020) -> {
            val discountPercentage = (1 - skuDetails.priceAmountMicros / 12f / monthlySkuDetails.priceAmountMicros) * 100
            requireContext().getString(R.string.percent_off, discountPercentage.roundDownToNearest(5).toInt().toString())
        }
        else -> null
    }

    override fun onStart() {
        super.onStart()
        // The status bar stays translucent while the fragment is started.
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.translucent_status)
    }

    override fun onStop() {
        // The primary dark status bar color is restored before the superclass stop runs.
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        super.onStop()
    }

    override fun onDestroyView() {
        // Releases the header video before the view hierarchy is torn down.
        headerVideoView.onDestroy()
        super.onDestroyView()
    }

    // Pairs each SKU with its button, monthly first. Pairs whose button view is null are dropped,
    // so callers only see views that exist in the layout.
    private fun trialOptionButtons() = listOf(
            skus.get(BillingPeriod.MONTHLY2020) to monthlyButton,
            skus.get(BillingPeriod.YEARLY2020) to yearlyButton
    ).filter { it.second != null }

    // Builds an anchor tag for Html.fromHtml to turn into a URLSpan.
    private fun createLink(@StringRes textId: Int, url: String): String {
        return "<a href=\"$url\">${getString(textId)}</a>"
    }

    // Swaps in a ClickableSpan over the same range with the same flags, then removes the URLSpan
    // so only one span handles the tap. The link opens in a custom tab, and if the fragment is
    // detached the tap is ignored.
    private fun overrideURLSpan(builder: SpannableStringBuilder, span: URLSpan) {
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)
        val flags = builder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {
                context?.openCustomTab(span.url)
            }
        }
        builder.setSpan(clickable, start, end, flags)
        // Remove the original span
        builder.removeSpan(span)
    }

    companion object {
        /**
         * Bundle key for launchedPurchaseFlow.
         */
        private const val KEY_LAUNCHED_PURCHASE_FLOW = "launchedPurchaseFlow"
    }
}
