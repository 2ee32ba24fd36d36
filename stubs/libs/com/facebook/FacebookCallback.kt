/*
 * Stand-in for the Facebook SDK, whose sign-in service cannot be had here (and which would call
 * Facebook's servers): only the members this app calls.
 */
package com.facebook

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}
