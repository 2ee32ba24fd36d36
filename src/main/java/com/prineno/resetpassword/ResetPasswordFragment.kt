/*
 * Collects an email, checks it locally, then asks the user API to send a reset message. The
 * button, the Done action and the Enter key all lead into reset(). The request's result comes back
 * on the main thread and goes to a lasting confirmation snackbar or to an error shown on the field
 * or in a snackbar.
 */
package com.prineno.resetpassword

import android.os.Bundle
import android.transition.TransitionManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.lorlano.android.support.setUpNavigation
import com.lorlano.daggie.Injector
import com.prineno.Errors
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.ApiException
import com.prineno.kotlin.showSnackbar
import com.prineno.transition.TotsieTransition
import com.prineno.user.UserApi
import com.prineno.widget.KeyboardUtils
import com.prineno.widget.RoundButton
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class ResetPasswordFragment : SpringFragment(R.layout.reset_password_fragment) {

  @Inject lateinit var api: UserApi
  @Inject lateinit var errors: Errors

  override fun inject(injector: Injector) {
    injector.inject(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<Toolbar>(R.id.toolbar)
        .setUpNavigation(requireActivity()) { it.finish() }
    requireView().findViewById<RoundButton>(R.id.resetButton).setOnSpringClickListener {
      onResetClick()
    }
    // Events with a key-up action are consumed without resetting. Any other call, including one
    // with a null event, is passed to onEditorAction.
    requireView().findViewById<AppCompatEditText>(R.id.emailEditText).setOnEditorActionListener { _, actionId, event ->
      if (event?.action == KeyEvent.ACTION_UP) true
      else onEditorAction(actionId)
    }
  }

  private fun onEditorAction(actionId: Int): Boolean {
    return when (actionId) {
      // 0 is EditorInfo.IME_NULL, which Android reports for the Enter key, so Enter and Done both
      // submit. Other actions return false and keep their default handling.
      0, EditorInfo.IME_ACTION_DONE -> {
        reset()
        true
      }
      else -> false
    }
  }

  private fun onResetClick() = reset()

  private fun reset() {
    TransitionManager.beginDelayedTransition(view as ViewGroup, TotsieTransition())
    // Clears the earlier error before checking again, so an old message does not stay beside a new
    // attempt.
    requireView().findViewById<TextInputLayout>(R.id.emailTextInputLayout).error = null
    val email = requireView().findViewById<AppCompatEditText>(R.id.emailEditText).text.toString()
    if (email.isValidEmail()) {
      KeyboardUtils.tryHideSoftInput(requireContext(), requireView().findViewById<AppCompatEditText>(R.id.emailEditText))
      // Both callbacks touch views, so results are moved to the main thread. AutoDispose ends the
      // subscription along with the fragment's lifecycle scope.
      api.resetPassword(email)
          .observeOn(AndroidSchedulers.mainThread())
          .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this)))
          .subscribe(::onResetSuccess, ::onResetError)
    } else {
      requireView().findViewById<TextInputLayout>(R.id.emailTextInputLayout).error = getString(R.string.email_invalid)
    }
  }

  private fun onResetSuccess() {
    // Indefinite length keeps the confirmation visible until Done, which finishes the host
    // activity if the fragment is still attached.
    Snackbar.make(requireView(), R.string.reset_password_email, Snackbar.LENGTH_INDEFINITE)
        .setAction(R.string.done) {
          activity?.finish()
        }
        .show()
  }

  private fun onResetError(error: Throwable) {
    TransitionManager.beginDelayedTransition(view as ViewGroup, TotsieTransition())
    // Failures described by the API appear under the email field. Any other error is turned into a
    // message by errors and shown in a snackbar.
    if (error is ApiException) {
      requireView().findViewById<TextInputLayout>(R.id.emailTextInputLayout).error = error.description
    } else {
      showSnackbar(errors.getErrorMessage(error))
    }
  }

}
