/*
 * Exposes the auth token stored in the private "api" shared preferences, provided as one injected
 * singleton.
 */
package com.prineno.api

import android.content.Context
import android.content.SharedPreferences

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LegacyController @Inject constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("api", Context.MODE_PRIVATE)

    /**
     * A token that was never saved reads as an empty string, never null.
     */
    val authToken: String
        get() = prefs.getString("auth_token", "") ?: ""

}
