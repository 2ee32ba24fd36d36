/*
 * Registers through registerWithFacebook using the token and either a receipt or a lottery id.
 */
package com.prineno.facebook

import com.facebook.AccessToken
import com.prineno.subscriptions.Receipt
import com.prineno.user.Registration
import com.prineno.user.User
import com.prineno.user.UserApi
import io.reactivex.Single

data class FacebookRegistration(
	private val accessToken: AccessToken,
	private val receipt: Receipt?,
	private val lotteryId: String?
) : Registration {

	/**
	 * Exactly one of receipt or lotteryId must be non-null. Both or neither throws
	 * IllegalArgumentException.
	 */
	init {
		require((receipt != null) xor (lotteryId != null)) {
			"Cannot attempt to register without one of either receipt or lottery id"
		}
	}

	/**
	 * A blank lotteryId gives hasLotteryId false, but the id is still passed.
	 */
	override fun register(api: UserApi): Single<User> = api.registerWithFacebook(
		facebookToken = accessToken.token,
		receiptId = receipt?.id,
		receiptToken = receipt?.token,
		hasLotteryId = !lotteryId.isNullOrBlank(),
		lotteryId = lotteryId
	)
}
