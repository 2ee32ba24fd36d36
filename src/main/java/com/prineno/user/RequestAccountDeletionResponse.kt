package com.prineno.user

import com.squareup.moshi.Json

/**
 * A response from deleting a user account
 *
 * @property success Whether or not the call was successful
 * @property message The message detailing the message
 */
data class RequestAccountDeletionResponse(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "message")
    val message: String?
)
