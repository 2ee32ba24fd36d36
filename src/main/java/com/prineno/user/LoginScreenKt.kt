/*
 * Builds the Intents and the LoginFragment for the login and registration screens.
 */
@file:JvmName("LoginScreenKt")

package com.prineno.user

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

private const val ARG_TYPE = "type"

internal val FACEBOOK_READ_PERMISSIONS = listOf("email", "public_profile")

fun loginActivityIntent(context: Context) = Intent(context, LoginActivity::class.java)

fun registerActivityIntent(context: Context, clearStack: Boolean = true): Intent {
    return Intent(context, RegisterActivity::class.java).apply {
        // By default the register screen starts a fresh task, clearing every activity beneath it.
        if (clearStack) flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
}

internal fun loginFragment(type: Type) = LoginFragment().apply {
    // The fragment's Type travels under the "type" argument key.
    arguments = bundleOf(ARG_TYPE to type)
}
