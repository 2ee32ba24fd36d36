/*
 * Runs the screen where the user edits their name. Editor actions and the update button both lead
 * to one submit path. That path trims the typed text and shows an inline error when it is blank.
 * Otherwise it sends the name through userApi, refreshes the login through loginManager, and then
 * shows a confirmation snackbar and pops the navigation stack. On failure it shows an error
 * snackbar instead.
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
import com.prineno.kotlin.SnackbarType
import com.prineno.kotlin.orEmpty
import com.prineno.kotlin.showSnackbar
import com.prineno.transition.TotsieTransition
import com.prineno.user.LoginManager
import com.prineno.user.UserApi
import com.prineno.widget.KeyboardUtils
import com.prineno.widget.trackLoadingState
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_change_name.*
import org.slf4j.LoggerFactory

class ChangeNameFragment : SpringFragment(R.layout.fragment_change_name) {
    /**
     * These injected fields stay unset until inject runs with this fragment.
     */
    @Inject internal lateinit var userApi: UserApi

    @Inject
    internal lateinit var loginManager: LoginManager

    @Inject lateinit var errors: Errors

    private val log = LoggerFactory.getLogger(ChangeNameFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setTitle(R.string.edit_name)
        // The toolbar's navigation control pops the navigation stack, as the cancel button does.
        toolbar.setUpNavigation(navigationStack::pop)

        nameEditText.setOnEditorActionListener { v, actionId, _ ->
            onNameEditorAction(v, actionId)
        }

        // Reduce the top padding of the text input layout's error label
        view.findViewById<TextView>(R.id.textinput_error)?.let {
            it.setPadding(it.paddingLeft, 4, it.paddingRight, it.paddingBottom)
        }

        updateButton.setOnClickListener {
            onChangeNameClick(it)
        }

        cancelButton.setOnClickListener {
            navigationStack.pop()
        }
    }

    /**
     * Only the done and unspecified actions submit and return true to consume the event; any other
     * action returns false and keeps its default handling.
     */
    private fun onNameEditorAction(v: View, actionId: Int) = when (actionId) {
        EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_UNSPECIFIED -> {
            onChangeNameClick(v)
            true
        }
        else -> false
    }

    private fun onChangeNameClick(currentFocus: View) {
        // Starts a delayed transition so the error label's appearance or removal is animated.
        TransitionManager.beginDelayedTransition(view as ViewGroup, TotsieTransition())
        clearErrors()

        // A null EditText or null text becomes an empty string; for example "  Ann " is trimmed to
        // "Ann".
        val name = nameEditText?.text?.trim().orEmpty()

        // A blank name only sets the inline error and sends no request.
        if (name.isBlank()) {
            nameTextInputLayout.error = getString(R.string.missing_name)
        } else {
            clearFocus()
            clearErrors()

            KeyboardUtils.tryHideSoftInput(currentFocus.context, currentFocus)
            // The login refresh runs after the name update succeeds, and the update response is
            // re-emitted afterwards. The subscriber therefore sees the response only once the
            // refresh has completed.
            val loading = userApi
                .updateUserName(name.toString())
                .flatMapObservable { loginManager.refresh().andThen(Observable.just(it)) }
                .trackLoadingState(
                    updateButton,
                    listOf(nameEditText, cancelButton)
                )

            // The subscription is disposed with the view lifecycle, so neither callback runs after
            // the view is destroyed.
            loading
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
                .subscribe({
                    log.debug("User name successfully updated, response: $it")
                    showInfoSnackbar(getString(R.string.name_updated_successfully))
                    navigationStack.pop()
                }, {
                    if (log.isErrorEnabled) {
                        log.error("Error updating user name", it)
                    }
                    showErrorSnackbar(it)
                })

        }
    }

    override fun onDestroyView() {
        // The keyboard is hidden while nameEditText is still reachable, before super tears down
        // the view.
        KeyboardUtils.tryHideSoftInput(nameEditText.context, nameEditText)
        super.onDestroyView()
    }

    private fun clearFocus() {
        nameEditText.clearFocus()
    }

    private fun clearErrors() {
        nameTextInputLayout.error = null
    }

    private fun showInfoSnackbar(msg: String) = showSnackbar(msg, SnackbarType.INFO)

    /**
     * Shows the message that errors derives from the failure.
     */
    private fun showErrorSnackbar(e: Throwable) = showSnackbar(errors.getErrorMessage(e))

    override fun inject(injector: Injector) {
        injector.inject(this)
    }
}
