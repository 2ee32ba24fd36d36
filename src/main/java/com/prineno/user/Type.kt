/*
 * Defines the two modes of the login screen. Each mode supplies title strings, an up-navigation
 * flag, and its own behaviour as extension functions on LoginFragment. LOGIN hides the name field
 * and logs in. REGISTER shows the name field and registers, attaching a lottery user id. Every
 * receipt-based path uses only the first receipt emitted.
 */
package com.prineno.user

import android.view.View
import android.widget.TextView
import com.facebook.AccessToken
import com.google.android.material.textfield.TextInputLayout
import com.lorlano.daggie.optional.value
import com.prineno.R
import com.prineno.facebook.FacebookCredentials
import com.prineno.facebook.FacebookRegistration
import io.reactivex.Completable
import io.reactivex.rxkotlin.withLatestFrom

@Suppress("unused")
enum class Type(
    val facebookTitleResource: Int,
    val loginTitleResource: Int,
    val upNavigationEnabled: Boolean
) {
  LOGIN(
      facebookTitleResource = R.string.login_facebook,
      loginTitleResource = R.string.login,
      upNavigationEnabled = true
  ) {
    // Login mode hides the name input and offers password recovery.
    override fun LoginFragment.updateViews() {
      view!!.findViewById<TextInputLayout>(R.id.nameTextInputLayout).visibility = View.GONE
      view!!.findViewById<TextView>(R.id.forgotPasswordButton).visibility = View.VISIBLE
    }

    // Because of take(1), the Completable finishes after a single login rather than logging in
    // again on later receipts.
    override fun LoginFragment.loginWithFacebook(accessToken: AccessToken) =
        subscriptionManager.receipt()
            .take(1)
            .flatMapCompletable { receipt ->
              loginManager.login(FacebookCredentials(accessToken, receipt.value))
            }

    // The name argument is unused here, and email login needs no receipt.
    override fun LoginFragment.loginWithEmail(name: String, email: String, password: String) =
        loginManager.login(EmailCredentials(email, password))
  },
  REGISTER(
      facebookTitleResource = R.string.register_facebook,
      loginTitleResource = R.string.register,
      upNavigationEnabled = false
  ) {
    override fun LoginFragment.updateViews() {
      view!!.findViewById<TextInputLayout>(R.id.nameTextInputLayout).visibility = View.VISIBLE
      view!!.findViewById<TextView>(R.id.forgotPasswordButton).visibility = View.GONE
    }

    // withLatestFrom pairs the receipt with the most recent lottery id already emitted. If no id
    // has arrived yet, the receipt is dropped and the Completable completes without registering.
    override fun LoginFragment.loginWithFacebook(accessToken: AccessToken) =
        subscriptionManager.receipt()
            .take(1)
            .withLatestFrom(feedbackController.lotteryUserId())
            .flatMapCompletable { (receipt, lotteryId) ->
              loginManager.register(FacebookRegistration(accessToken, receipt.value, lotteryId.value))
            }

    // This path waits for the first lottery id after the first receipt, so registration starts
    // once both have emitted.
    override fun LoginFragment.loginWithEmail(name: String, email: String, password: String) =
        subscriptionManager.receipt()
            .take(1)
            .flatMap { receipt -> feedbackController.lotteryUserId().take(1).map { receipt to it } }
            .flatMapCompletable { (receipt, lotteryId) ->
              loginManager.register(
                  EmailRegistration(
                      email = email,
                      name = name,
                      password = password,
                      receipt = receipt.value,
                      lotteryId = lotteryId.value
                  )
              )
            }
  };

  /**
   * These are member extensions, callable only where a Type is in scope, for example with(type) {
   * updateViews() } inside LoginFragment.
   */
  abstract fun LoginFragment.updateViews()
  abstract fun LoginFragment.loginWithFacebook(accessToken: AccessToken): Completable
  abstract fun LoginFragment.loginWithEmail(
      name: String,
      email: String,
      password: String
  ): Completable
}
