/*
 * Stand-in for the Facebook SDK, whose sign-in service cannot be had here (and which would call
 * Facebook's servers): only the members this app calls.
 */
package com.facebook

/** A sign-in's token; the stand-in's tokens never expire. */
class AccessToken(val token: String) {
    val isExpired: Boolean get() = false

    companion object {
        internal var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current
    }
}
