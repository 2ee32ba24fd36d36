/*
 * Registers a new email user with exactly one of a receipt or a lottery id.
 */
package com.prineno.user

import com.prineno.subscriptions.Receipt

import io.reactivex.Single

data class EmailRegistration(
    private val name: String,
    private val email: String,
    private val password: String,
    private val receipt: Receipt?,
    private val lotteryId: String?
) : Registration {

    init {
        // If both are null or both are set, this throws IllegalArgumentException.
        require((lotteryId == null) xor (receipt == null), { "Cannot attempt to register without one of either receipt or lottery id" })
    }

    /**
     * The flag is true only for a non-blank lottery id, so an empty id passes the check but sends
     * false.
     */
    override fun register(api: UserApi): Single<User> = api.registerWithEmail(
        name,
        email,
        password,
        receipt?.id,
        receipt?.token,
        lotteryId?.isBlank() == false,
        lotteryId
    )
}
