/*
 * Drives a login or registration screen whose wording, up-navigation and login calls all come from
 * the Type passed in the fragment arguments. Email login validates the form, calls the Type's
 * loginWithEmail and reports failures either on the password field or in a snackbar. Facebook
 * login first drives the Facebook SDK's login flow; results delivered through the injected
 * facebookLoginResults stream lead to the Type's loginWithFacebook. Every Rx subscription is bound
 * to the fragment lifecycle through AutoDispose, and view changes are animated with
 * TotsieTransition.
 */
package com.prineno.user

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.transition.TransitionManager
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.lorlano.android.support.removeUpNavigation
import com.lorlano.android.support.setUpNavigation
import com.lorlano.daggie.Injector
import com.lorlano.daggie.rxjava2.BackoffStrategy
import com.lorlano.daggie.rxjava2.backoff
import com.prineno.R
import com.prineno.Errors
import com.prineno.SpringFragment
import com.prineno.api.ApiException
import com.prineno.facebook.FacebookLoginResult
import com.prineno.feedback.feedbackActivityIntent
import com.prineno.feedback.FeedbackController
import com.prineno.kotlin.orEmpty
import com.prineno.kotlin.showSnackbar
import com.prineno.resetpassword.resetPasswordActivityIntent
import com.prineno.subscriptions.SubscriptionManager
import com.prineno.transition.TotsieTransition
import com.prineno.widget.KeyboardUtils
import com.prineno.widget.trackLoadingState
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.login_fragment.*
import org.slf4j.LoggerFactory

/** Fragment that handles the login UI. */
class LoginFragment : SpringFragment(R.layout.login_fragment) {
    /**
     * Read once in onCreate, so every later callback can rely on it being initialised.
     */
    private lateinit var type: Type

    private val log = LoggerFactory.getLogger(LoginFragment::class.java.name)

    /**
     * A getter rather than a stored list, so the synthetic view lookups run on each access and
     * always return the current view hierarchy's widgets.
     */
    private val interactiveViews: List<View> get() = listOf(
        facebookButton,
        loginRegisterButton,
        nameEditText,
        emailEditText,
        passwordEditText
    )

    @Inject lateinit var errors: Errors
    @Inject lateinit var loginManager: LoginManager
    @Inject lateinit var subscriptionManager: SubscriptionManager
    @Inject lateinit var feedbackController: FeedbackController

    @Inject
    lateinit var facebookLoginResults: Flowable<FacebookLoginResult>
    @Inject
    lateinit var facebookCallbackManager: CallbackManager
    @Inject
    lateinit var facebookLoginManager: com.facebook.login.LoginManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, and the cast
        // fails if "type" is absent or holds another kind of value.
        type = requireArguments().getSerializable("type") as Type
    }

    override fun inject(injector: Injector) = injector.inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        supportButton.setOnClickListener { onSupportClick() }
        // A pivot at the top-left corner makes any scale animation of the support button grow from
        // that corner.
        supportButton.pivotX = 0f
        supportButton.pivotY = 0f
        supportButton.isVisible = false
        // Starting the transition before updateViews makes the view changes applied in this frame
        // animate, including the button that was just hidden.
        TransitionManager.beginDelayedTransition(this.view as ViewGroup, TotsieTransition())
        with(type) { updateViews() }

        if (type.upNavigationEnabled) {
            toolbar.setUpNavigation(requireActivity()) { it.finish() }
        } else {
            toolbar.removeUpNavigation()
        }

        // Set up the Facebook login button
        facebookButton.text = getString(type.facebookTitleResource)
        facebookButton.setOnClickListener { onFacebookLoginClick() }

        // Set the keyboard's action button to log in/register
        passwordEditText.setOnEditorActionListener { v, actionId, _ -> onPasswordEditorAction(v, actionId) }

        // Set up forgot password button
        forgotPasswordButton.text = SpannableString(forgotPasswordButton.text).apply {
            setSpan(UnderlineSpan(), 0, length, 0)
        }
        forgotPasswordButton.setOnSpringClickListener { onForgotPasswordClick() }

        // Set text and on click handler for login/register button
        loginRegisterButton.text = getString(type.loginTitleResource)
        loginRegisterButton.setOnSpringClickListener { onLoginRegisterClick(it) }
    }

    override fun onStart() {
        super.onStart()

        facebookLoginResults.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe {
                // The stream is observed on the main thread, so the handlers can touch views; with
                // AutoDispose it is disposed at the matching lifecycle end, onStop for a
                // subscription made in onStart.
                when (it) {
                    is FacebookLoginResult.Success -> onFacebookLoginSuccess(it.accessToken)
                    is FacebookLoginResult.Error -> onFacebookLoginError(it.error)
                }
            }
    }

    private fun onPasswordEditorAction(v: View, actionId: Int): Boolean {
        return when (actionId) {
            // Handles both Done and an unspecified action, so the plain Enter key also submits;
            // returning true consumes the event.
            EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_DONE -> {
                onLoginRegisterClick(v)
                true
            }
            else -> false
        }
    }

    /**
     * Validation stops at the first failing check, so at most one field error shows at a time, in
     * this order: name, email presence, email format, password presence, password length.
     */
    private fun onLoginRegisterClick(currentFocus: View) {
        TransitionManager.beginDelayedTransition(view as ViewGroup, TotsieTransition())
        clearErrors()
        // Name and email are trimmed, so input made only of spaces is blank; the password is not
        // trimmed, so its spaces count toward its length.
        val name = nameEditText.text?.trim().orEmpty()
        val email = emailEditText.text?.trim().orEmpty()
        val password = passwordEditText?.text.orEmpty()
        when {
            // The name is required only when registering.
            type === Type.REGISTER && name.isBlank() -> {
                nameTextInputLayout.error = getString(R.string.missing_name)
                return
            }
            email.isBlank() -> {
                emailTextInputLayout.error = getString(R.string.missing_email)
                return
            }
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                emailTextInputLayout.error = getString(R.string.email_invalid)
                return
            }
            password.isBlank() -> {
                passwordTextInputLayout.error = getString(R.string.missing_password)
                return
            }
            // The length minimum applies only to registration: a six-character password such as
            // "abc123" is rejected, and seven characters pass.
            type === Type.REGISTER && password.length < 7 -> {
                passwordTextInputLayout.error = getString(R.string.password_invalid)
                return
            }
            else -> {
                clearFocus()
                clearErrors()
                KeyboardUtils.tryHideSoftInput(currentFocus.context, currentFocus)
                // The value emitted on success is ignored; only errors are handled here.
                with(type) { loginWithEmail(name.toString(), email.toString(), password.toString()) }
                    .trackLoadingState(loginRegisterButton, interactiveViews)
                    .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe({ }, ::onLoginRegisterError)
            }
        }
    }

    private fun onLoginRegisterError(e: Throwable) {
        if (log.isErrorEnabled) log.error("Error logging in/registering", e)
        TransitionManager.beginDelayedTransition(view as ViewGroup, TotsieTransition())
        // API errors show their description under the password field, while any other error
        // becomes a snackbar message through Errors.
        if (e is ApiException) {
            passwordTextInputLayout.error = e.description
        } else {
            showErrorSnackbar(e)
        }
    }

    private fun onSupportClick() {
        with(requireContext()) {
            startActivity(feedbackActivityIntent(this))
        }
    }

    private fun onFacebookLoginClick() {
        clearFocus()
        clearErrors()
        // Logging out first clears any earlier Facebook session. If the call throws, retryWhen
        // retries it with exponential backoff, at most five times and with delays capped at ten
        // seconds, before the error reaches onFacebookLoginError.
        Observable.fromCallable {
            // Log out of Facebook before logging in again
            facebookLoginManager.logOut()
            facebookLoginManager.logInWithReadPermissions(this, FACEBOOK_READ_PERMISSIONS)
        }.retryWhen { it.backoff(BackoffStrategy.Exponential(maxRetries = 5, max = 10, maxUnit = TimeUnit.SECONDS)) }
            .trackLoadingState(facebookButton, interactiveViews)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe({ }, ::onFacebookLoginError)
    }

    private fun onFacebookLoginSuccess(accessToken: AccessToken) {
        TransitionManager.beginDelayedTransition(view as ViewGroup, TotsieTransition())
        // Runs the Type's Facebook login with the token while the Facebook button shows the
        // loading state; failures are routed to the same handler as SDK errors.
        with(type) { loginWithFacebook(accessToken) }
            .trackLoadingState(facebookButton, interactiveViews)
            .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this)))
            .subscribe({ }, ::onFacebookLoginError)
    }

    private fun onFacebookLoginError(e: Throwable) {
        if (log.isErrorEnabled) log.error("Error logging in with Facebook", e)
        showErrorSnackbar(e)
    }

    private fun onForgotPasswordClick() {
        clearFocus()
        val context = requireContext()
        startActivity(resetPasswordActivityIntent(context))
    }

    /**
     * Clears focus on the name and email layouts but directly on the password edit text.
     */
    private fun clearFocus() {
        nameTextInputLayout.clearFocus()
        emailTextInputLayout.clearFocus()
        passwordEditText.clearFocus()
    }

    /**
     * Setting each layout's error to null removes the message under that field.
     */
    private fun clearErrors() {
        nameTextInputLayout.error = null
        emailTextInputLayout.error = null
        passwordTextInputLayout.error = null
    }

    /**
     * Errors turns the throwable into the text shown in the snackbar.
     */
    private fun showErrorSnackbar(e: Throwable) = showSnackbar(errors.getErrorMessage(e))

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the activity result to the Facebook CallbackManager, which the Facebook SDK
        // needs in order to finish a login that was started from this fragment.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
