/*
 * Logs in by sending the email and password to UserApi's email login call.
 */
package com.prineno.user

import io.reactivex.Single

data class EmailCredentials(private val email: String, private val password: String) : Credentials {

    override fun login(api: UserApi): Single<User> = api.loginWithEmail(email, password)
}
