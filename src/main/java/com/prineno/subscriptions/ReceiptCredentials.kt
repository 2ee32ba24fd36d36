/*
 * Logs in by sending the receipt's id and token to the user API.
 */
package com.prineno.subscriptions

import com.prineno.user.Credentials
import com.prineno.user.User
import com.prineno.user.UserApi

import io.reactivex.Single

data class ReceiptCredentials(
    val receipt: Receipt
) : Credentials {
    override fun login(api: UserApi): Single<User> = api.loginWithReceipt(receipt.id, receipt.token)
}
