/*
 * Lets the user replace their account email: the update button, or the done or unspecified
 * keyboard action, submits the trimmed input. Blank or malformed input only shows an error on the
 * email input layout. Valid input clears focus and the keyboard, then calls the user API. Success
 * applies the response to the login manager, starts a session refresh and closes the screen.
 * Failure shows a mapped error snackbar and leaves the form open for another try.
 */
package com.prineno.profile

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import com.lorlano.android.support.setUpNavigation
import com.lorlano.daggie.Injector
import com.prineno.Errors
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.navigationStack
import com.prineno.kotlin.SnackbarType
import com.prineno.kotlin.orEmpty
import com.prineno.kotlin.showSnackbar
import com.prineno.resetpassword.isValidEmail
import com.prineno.transition.TotsieTransition
import com.prineno.user.LoginManager
import com.prineno.user.UserApi
import com.prineno.widget.KeyboardUtils
import com.prineno.widget.RoundButton
import com.prineno.widget.trackLoadingState
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Its three injected fields are filled through inject, so they are only usable after injection has
 * run.
 */
class ChangeEmailFragment : SpringFragment(R.layout.fragment_change_email) {

    private val log: Logger = LoggerFactory.getLogger(ChangeEmailFragment::class.java.name)

    @Inject
    lateinit var errors: Errors

    @Inject
    internal lateinit var loginManager: LoginManager

    @Inject
    internal lateinit var userApi: UserApi

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.edit_email)
        requireView().findViewById<Toolbar>(R.id.toolbar).setUpNavigation(navigationStack::pop)
        // Lets the keyboard's submit key go through the same validation and request path as the
        // update button.
        requireView().findViewById<AppCompatEditText>(R.id.emailEditText).setOnEditorActionListener { v, actionId, _ -> onEmailEditorAction(v, actionId) }
        (view.findViewById<TextView>(R.id.textinput_error))?.apply {
            // setPadding takes pixels, so this sets the error text's top padding to 4 pixels and
            // keeps the other three sides.
            setPadding(paddingLeft, 4, paddingRight, paddingBottom)
        }
        requireView().findViewById<RoundButton>(R.id.updateButton).setOnClickListener { v -> onChangeEmailClick(v) }
        requireView().findViewById<RoundButton>(R.id.cancelButton).setOnClickListener { navigationStack.pop() }
    }

    private fun onEmailEditorAction(v: View, actionId: Int): Boolean {
        // Only these two actions submit. Any other action returns false, so the keyboard's default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
            onChangeEmailClick(v)
            return true
        }
        return false
    }

    private fun onChangeEmailClick(currentFocus: View) {
        // Starting the transition before clearing or setting errors animates the error text
        // appearing or disappearing.
        view!!.let { TransitionManager.beginDelayedTransition(it as ViewGroup, TotsieTransition()) }
        clearErrors()
        val emailEditText = requireView().findViewById<AppCompatEditText>(R.id.emailEditText)
        val email = emailEditText?.text?.trim().orEmpty()
        when {
            // The blank check comes first, so empty input gets the missing-email message instead
            // of the invalid-format one.
            email.isBlank() -> requireView().findViewById<TextInputLayout>(R.id.emailTextInputLayout).error = getString(R.string.missing_email)
            !email.isValidEmail() -> requireView().findViewById<TextInputLayout>(R.id.emailTextInputLayout).error = getString(R.string.email_invalid)
            else -> {
                clearFocus()
                clearErrors()
                KeyboardUtils.tryHideSoftInput(currentFocus.context, currentFocus)
                // Callbacks are observed on the main thread because they touch views. AutoDispose
                // is tied to the view lifecycle, so a late response after the view is destroyed is
                // dropped.
                userApi.updateUserEmail(email.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toObservable()
                    .trackLoadingState(
                        requireView().findViewById<RoundButton>(R.id.updateButton),
                        listOf(
                            requireView().findViewById<AppCompatEditText>(R.id.emailEditText),
                            requireView().findViewById<RoundButton>(R.id.cancelButton)
                        )
                    )
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
                    .subscribe(
                        { response ->
                            log.debug("User email successfully updated, response: $response")
                            showInfoSnackbar(getString(R.string.email_updated_successfully))
                            // The response is applied before refresh, so local login state
                            // reflects the new email even if the refresh result is ignored.
                            loginManager.applyEmailUpdate(response)
                            // Both refresh outcomes are discarded, and this subscription is scoped
                            // to the fragment's lifecycle rather than its view's.
                            loginManager.refresh().`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this)))
                                .subscribe({}, {})
                            // The screen closes even though the refresh above may still be
                            // running.
                            navigationStack.pop()
                        },
                        { e ->
                            if (log.isErrorEnabled) {
                                log.error("Error updating user email", e)
                            }
                            showErrorSnackbar(e)
                        }
                    )
            }
        }
    }

    override fun onDestroyView() {
        // This runs before super while requireView still returns the view, so the keyboard is
        // hidden for the field being torn down.
        KeyboardUtils.tryHideSoftInput(
            requireView().findViewById<AppCompatEditText>(R.id.emailEditText).context,
            requireView().findViewById<AppCompatEditText>(R.id.emailEditText)
        )
        super.onDestroyView()
    }

    private fun clearFocus() {
        requireView().findViewById<AppCompatEditText>(R.id.emailEditText).clearFocus()
    }

    private fun clearErrors() {
        requireView().findViewById<TextInputLayout>(R.id.emailTextInputLayout).error = null
    }

    override fun inject(injector: Injector) {
        injector.inject(this)
    }

    private fun showInfoSnackbar(msg: String) {
        showSnackbar(msg, SnackbarType.INFO)
    }

    private fun showErrorSnackbar(e: Throwable) {
        // Errors turns the throwable into the user-facing text, and showSnackbar is called without
        // an explicit type here.
        showSnackbar(errors.getErrorMessage(e))
    }
}
