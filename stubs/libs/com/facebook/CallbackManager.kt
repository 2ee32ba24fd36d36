/*
 * Stand-in for the Facebook SDK, whose sign-in service cannot be had here (and which would call
 * Facebook's servers): only the members this app calls.
 */
package com.facebook

import android.content.Intent

/** Hands activity results on to the sign-in; the stand-in's sign-in needs none. */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}
