/*
 * Builds the profile settings screen: a toolbar with log-out and delete-account actions, plus
 * preferences for password, subscription, name and email. onViewCreated wires everything up, and
 * the subscription, name and email rows are updated from loginManager.user() streams that are
 * disposed with the view lifecycle. The subscription row opens a dialog that cancels or resumes
 * the plan through WebSubApi and then refreshes the user. Account deletion passes through two
 * confirmation dialogs, a blocking progress dialog and the deletion request, and ends with an
 * alert whose OK button logs out.
 */
package com.prineno.profile

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import com.lorlano.android.support.setUpNavigation
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.filterPresent
import com.lorlano.daggie.optional.flatMapOptional
import com.lorlano.daggie.optional.value
import com.prineno.BasePreferenceFragmentCompat
import com.prineno.Errors
import com.prineno.R
import com.prineno.api.WebSubApi
import com.prineno.api.cancel
import com.prineno.api.resume
import com.prineno.kotlin.setAssetPath
import com.prineno.kotlin.showSnackbar
import com.prineno.navigationStack
import com.prineno.user.LoginManager
import com.prineno.user.SubscriptionType
import com.prineno.user.UserApi
import com.prineno.user.subscriptionType
import com.prineno.widget.RoundButton
import com.prineno.widget.trackLoadingState
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.Locale
import javax.inject.Inject

/**
 * The lateinit fields throw if read before inject() has filled them, and onViewCreated reads
 * loginManager immediately.
 */
class ProfileFragment : BasePreferenceFragmentCompat(R.xml.profile_fragment_preferences) {

    /**
     * Null until showProgress first runs, and replaced on each deletion attempt; the deletion
     * stream's doFinally dismisses it.
     */
    private var progressDialog: ProgressDialog? = null

    @Inject lateinit var loginManager: LoginManager
    /**
     * When this Optional is empty, the subscription preference stays hidden, and the dialog code
     * that uses webSubApi is never reached.
     */
    @Inject internal lateinit var webSubApiOptional: Optional<WebSubApi>
    @Inject lateinit var userApi: UserApi
    @Inject lateinit var errors: Errors

    private val log: Logger = LoggerFactory.getLogger(ProfileFragment::class.java.name)
    /**
     * Evaluated once when the fragment is constructed, so a later locale change is not picked up;
     * any regional English variant counts because only the language code is compared.
     */
    private val isEnglish: Boolean = Locale.getDefault().language == "en"

    /**
     * Null whenever the injected Optional holds no value.
     */
    private val webSubApi: WebSubApi? get() = webSubApiOptional.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.profile)
        // Pops the parent fragment's back stack, not this fragment's own; if there is no parent or
        // manager, nothing happens.
        requireView().findViewById<Toolbar>(R.id.toolbar).setUpNavigation {
            parentFragment?.fragmentManager?.popBackStackImmediate()
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.profile_menu)
        if (isEnglish) {
            // English locales get a hardcoded menu title that replaces the one from the menu
            // resource.
            requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_item_log_out).title = "Log Out"
        }

        // Returns true for every item, so clicks matching neither ID are also reported as handled.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_item_log_out) {
                logOut()
            }

            if (it.itemId == R.id.menu_item_delete_account) {
                deleteAccount()
            }

            true
        }

        // The asset name comes from a string resource; a resource value of "header" loads
        // images/header.jpg.
        requireView().findViewById<ImageView>(R.id.headerImageView)
            .setAssetPath("images/${getString(R.string.settings_header_asset)}.jpg")

        // The `!!` throws if the key is missing from the preference XML, so every key used here
        // must exist in profile_fragment_preferences.
        findPreference<Preference>(getString(R.string.pref_key_change_password))!!.apply {
            setWidgetLayoutResource(R.layout.pref_widget_change)
            setOnPreferenceClickListener {
                navigationStack.push(ChangePasswordFragment())
                true
            }
        }

        findPreference<Preference>(getString(R.string.pref_key_manage_subscription))!!.apply {
            loginManager.user()
                .flatMapOptional { it.subscriptionType }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
                .subscribe { optionalSubscriptionType ->
                    val subscriptionType = optionalSubscriptionType.value
                    // For STRIPE_CANCELLED, managePref is false, so the row shows the "changed
                    // your mind" title and opens the dialog in resume mode.
                    val managePref = subscriptionType == SubscriptionType.STRIPE_ACTIVE
                    // A missing user or subscription type leaves the value null, which matches
                    // neither constant, so the row is hidden.
                    isVisible = webSubApi != null && (
                        subscriptionType == SubscriptionType.STRIPE_ACTIVE ||
                        subscriptionType == SubscriptionType.STRIPE_CANCELLED
                    )
                    title = if (managePref) getString(R.string.cancel_subscription) else getString(R.string.your_subscription_is_cancelled_change_mind)
                    setWidgetLayoutResource(if (managePref) R.layout.pref_widget_manage else R.layout.pref_widget_change)
                    // The listener is replaced on every emission, so a click always uses the
                    // latest subscription state.
                    setOnPreferenceClickListener {
                        showManageSubDialog(managePref)
                        true
                    }
                }
        }

        findPreference<Preference>(getString(R.string.pref_key_name))!!.apply {
            setWidgetLayoutResource(R.layout.pref_widget_edit)
            setOnPreferenceClickListener {
                navigationStack.push(ChangeNameFragment())
                true
            }

            // filterPresent drops empty users, so the title keeps the last known name instead of
            // being cleared.
            loginManager.user()
                .filterPresent()
                .map { it.name }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
                .subscribe { name -> title = "${getString(R.string.name)} - $name" }
        }

        findPreference<Preference>(getString(R.string.pref_key_email))!!.apply {
            setWidgetLayoutResource(R.layout.pref_widget_edit)
            setOnPreferenceClickListener {
                navigationStack.push(ChangeEmailFragment())
                true
            }

            loginManager.user()
                .filterPresent()
                .map { it.email }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
                .subscribe { email -> title = "${getString(R.string.email)} - $email" }
        }
    }

    /**
     * Returns silently when the fragment has no context, for example after it has been detached.
     */
    private fun showManageSubDialog(isActiveSubscription: Boolean) {
        val context = context ?: return
        val dialogView = View.inflate(context, R.layout.dialog_cancel_subscription, null)

        dialogView.findViewById<ImageView>(R.id.headerImage).setAssetPath("images/cancel_sub_image.jpg")
        dialogView.findViewById<TextView>(R.id.cancelTitle).setText(if (isActiveSubscription) R.string.cancel_subscription_title else R.string.subscription_cancelled)
        dialogView.findViewById<TextView>(R.id.cancelMessage).text =
            getString(if (isActiveSubscription) R.string.cancel_subscription_body else R.string.subscription_cancelled_body)

        // The dialog is created before the buttons are wired so their click listeners can capture
        // and dismiss it.
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create()

        // Kept in a variable because it is handed to trackLoadingState while the no-button's
        // request runs.
        val yesButton = dialogView.findViewById<RoundButton>(R.id.yesButton)
        yesButton.apply {
            setText(if (isActiveSubscription) R.string.oops_i_want_to_stay else R.string.got_it)
            setOnClickListener { dialog.dismiss() }
        }

        dialogView.findViewById<RoundButton>(R.id.noButton).apply {
            setText(if (isActiveSubscription) R.string.cancel_subscription_title else R.string.resume_subscription)

            setOnClickListener {
                // The `!!` relies on the preference being visible only when webSubApi is non-null.
                val response = if (isActiveSubscription) webSubApi!!.cancel() else webSubApi!!.resume()

                response
                    .observeOn(AndroidSchedulers.mainThread())
                    .toObservable()
                    .trackLoadingState(this, listOf(yesButton))
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
                    .subscribe({ webSubResponse ->
                        log.debug("User subscription successfully updated, response: $webSubResponse")
                        // Tied to the fragment lifecycle rather than the view, with errors
                        // swallowed; the dialog is dismissed without waiting for the refresh.
                        loginManager.refresh()
                            .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this@ProfileFragment)))
                            .subscribe({}, {})
                        dialog.dismiss()
                        // After a successful cancel, the dialog reopens in cancelled mode, showing
                        // "Got it" and "Resume" instead of the stay/cancel pair.
                        if (webSubResponse.cancelled) showManageSubDialog(false)
                    }, { e ->
                        if (log.isErrorEnabled) log.error("Error updating user subscription", e)
                        showErrorSnackbar(e)
                        // The dialog is closed on failure too, so the user sees only the snackbar.
                        dialog.dismiss()
                    })
            }
        }

        // The window background is made transparent so that only the inflated custom layout draws.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Errors turns the throwable into the message text shown to the user.
     */
    private fun showErrorSnackbar(e: Throwable) = showSnackbar(errors.getErrorMessage(e))

    /**
     * The logout subscription is bound to the fragment, not the view lifecycle, because it starts
     * from a dialog callback.
     */
    private fun logOut() {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(R.string.confirm)
            .setMessage(R.string.are_you_sure_logout)
            .setPositiveButton(R.string.logout) { _: DialogInterface, _: Int ->
                loginManager.logout()
                    .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * First of two confirmations; only the second one's positive button starts the deletion
     * request.
     */
    private fun deleteAccount() {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_account)
            .setMessage(R.string.delete_account_blurb)
            .setPositiveButton(R.string._continue) { _: DialogInterface, _: Int ->
                confirmDeleteAccount()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Second confirmation; its positive button calls deleteAccountAndLogout.
     */
    private fun confirmDeleteAccount() {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(R.string.confirm)
            .setMessage(R.string.delete_account_are_you_sure)
            .setPositiveButton(R.string.delete_account) { _: DialogInterface, _: Int ->
                deleteAccountAndLogout()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun deleteAccountAndLogout() {
        // The progress dialog must be shown before subscribing, because doFinally dismisses it on
        // success, error or disposal.
        showProgress()
        userApi.requestAccountDeletion()
            .observeOn(AndroidSchedulers.mainThread())
            .toObservable()
            .doFinally { progressDialog?.dismiss() }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe({ response ->
                log.debug("Request account deletion response: $response")
                // RxJava's lambda observer routes this thrown Error to the error callback below,
                // so an unsuccessful response also ends in a logged error and a snackbar.
                if (!response.success)
                    throw Error("Unable to request account deletion")
                else
                    showDeletionRequestedAlert()
            }, { e ->
                if (log.isErrorEnabled) log.error("Error requesting account deletion", e)
                // The user stays logged in when the request fails.
                showErrorSnackbar(e)
            })
    }

    /**
     * Not cancelable, so the only way out is OK, which logs the user out.
     */
    private fun showDeletionRequestedAlert() {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setTitle(R.string.deletion_requested)
            .setMessage(R.string.deletion_requested_alert_message)
            .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
                loginManager.logout()
                    .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe()
            }
            .show()
    }

    private fun showProgress() {
        // Empty message and non-cancelable spinner, so the screen stays blocked until the deletion
        // request finishes.
        progressDialog = ProgressDialog(requireContext()).apply { setMessage("") }
        progressDialog?.setCancelable(false)
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog?.show()
    }

    override fun inject(injector: Injector) = injector.inject(this)
}
