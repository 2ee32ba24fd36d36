/*
 * Lets the user set a new password and send it to the server. A tap on the update button or the
 * keyboard's done or enter action checks the input locally, then calls the user API. The request's
 * loading state is tied to the button and the other inputs and is disposed with the view's
 * lifecycle. On success it shows any server message, refreshes the login and pops back. On failure
 * it shows a snackbar built from the error and stays on the screen.
 */
package com.prineno.profile

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.lorlano.android.support.setUpNavigation
import com.lorlano.daggie.Injector
import com.prineno.Errors
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.navigationStack
import com.prineno.kotlin.orEmpty
import com.prineno.kotlin.SnackbarType
import com.prineno.kotlin.showSnackbar
import com.prineno.transition.TotsieTransition
import com.prineno.user.LoginManager
import com.prineno.user.UserApi
import com.prineno.user.UserPasswordUpdateResponse
import com.prineno.widget.KeyboardUtils
import com.prineno.widget.trackLoadingState
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_change_password.*
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

class ChangePasswordFragment : SpringFragment(R.layout.fragment_change_password) {

    @Inject lateinit var errors: Errors
    @Inject internal lateinit var loginManager: LoginManager
    @Inject internal lateinit var userApi: UserApi
    private val log: Logger = LoggerFactory.getLogger(ChangePasswordFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.change_password)

        toolbar.setUpNavigation(navigationStack::pop)

        // The editor action and the update button both lead to the same submit method.
        passwordEditText.setOnEditorActionListener { v, actionId, _ -> onPasswordEditorAction(v, actionId) }

        // Set the top padding of the error text
        view.findViewById<TextView>(R.id.textinput_error)?.apply { setPadding(paddingLeft, 4, paddingRight, paddingBottom) }

        updateButton.setOnClickListener { onChangePasswordClick(it) }

        cancelButton.setOnClickListener {
            navigationStack.pop()
        }
    }

    /**
     * Returns true only for enter or done, so the keyboard event is consumed after submitting, and
     * returns false for other actions so they keep their default handling.
     */
    private fun onPasswordEditorAction(v: View, actionId: Int): Boolean = when (actionId) {
        EditorInfo.IME_NULL, EditorInfo.IME_ACTION_DONE -> {
            onChangePasswordClick(v)
            true
        }
        else -> false
    }

    private fun onChangePasswordClick(currentFocus: View) {
        // Starts a delayed transition before the error is changed, so the error text shown or
        // cleared below animates.
        TransitionManager.beginDelayedTransition(view as ViewGroup, TotsieTransition())
        clearErrors()
        // Reads empty text when the field is missing, so the checks below never see null.
        val password = passwordEditText?.text.orEmpty()
        when {
            password.isBlank() -> passwordTextInputLayout.error = getString(R.string.missing_password)
            // Seven characters is the minimum, so "abc123", with six, is rejected here and no
            // request is made.
            password.length < 7 -> passwordTextInputLayout.error = getString(R.string.password_invalid)
            else -> {
                clearFocus()
                clearErrors()

                // Hides the keyboard from the view that triggered the submit before the request
                // starts.
                KeyboardUtils.tryHideSoftInput(currentFocus.context, currentFocus)

                userApi.updateUserPassword(password.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .toObservable()
                        .trackLoadingState(updateButton, listOf(passwordEditText, cancelButton))
                        .`as`(AutoDispose.autoDisposable<UserPasswordUpdateResponse>(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
                        .subscribe({ response ->
                            log.debug("User password successfully updated, response: $response")
                            // The server message may be absent, and the snackbar is shown only
                            // when there is text.
                            response.getMessageText(currentFocus.context)?.let { showInfoSnackbar(it) }

                            // Bound to the fragment's lifecycle, not the view's, so the view
                            // teardown from the pop below does not dispose it. Its result and its
                            // errors are both ignored.
                            loginManager.refresh()
                                    .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this)))
                                    .subscribe({}, {})

                            navigationStack.pop()
                        }, {
                            if (log.isErrorEnabled) {
                                log.error("Error updating user password", it)
                            }
                            // The screen stays open on failure, so the user can edit the password
                            // and try again.
                            showErrorSnackbar(it)
                        })
            }
        }
    }

    /**
     * Hides the keyboard while the field still exists, before the view is destroyed.
     */
    override fun onDestroyView() {
        KeyboardUtils.tryHideSoftInput(passwordEditText.context, passwordEditText)
        super.onDestroyView()
    }

    private fun clearFocus() = passwordEditText.clearFocus()

    private fun clearErrors() {
        passwordTextInputLayout.error = null
    }

    private fun showInfoSnackbar(msg: String) = showSnackbar(msg, SnackbarType.INFO)

    private fun showErrorSnackbar(e: Throwable) = showSnackbar(errors.getErrorMessage(e))

    override fun inject(injector: Injector) {
        injector.inject(this)
    }

}
