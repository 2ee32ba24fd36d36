/*
 * Logs in by sending the Facebook token string to loginWithFacebook, along with the receipt id and
 * token, which are both null when there is no receipt.
 */
package com.prineno.facebook

import com.facebook.AccessToken
import com.prineno.subscriptions.Receipt
import com.prineno.user.Credentials
import com.prineno.user.User
import com.prineno.user.UserApi
import io.reactivex.Single

data class FacebookCredentials(
	private val accessToken: AccessToken,
	private val receipt: Receipt?
) : Credentials {

	override fun login(api: UserApi): Single<User> = api.loginWithFacebook(
		facebookToken = accessToken.token,
		receiptId = receipt?.id,
		receiptToken = receipt?.token
	)
}
