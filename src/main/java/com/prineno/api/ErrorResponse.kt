package com.prineno.api

import com.squareup.moshi.Json
import com.prineno.user.User

/**
 * Absent optional fields take the defaults: flags read as false, error and message as null.
 */
internal data class ErrorResponse(
    @Json(name = "success") val isSuccess: Boolean,
    @Json(name = "error_key") val key: String?,
    @Json(name = "user") val user: User?,
    @Json(name = "error") val error: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "active_subscription") val activeSubscription: Boolean = false,
    @Json(name = "old_bp_app") val preSubUser: Boolean = false,
    @Json(name = "lottery") val lottery: Boolean = false
) {
    init {
        // A successful response is only accepted here for an active subscriber without user or lottery,
        // or when it carries one of the known success messages.
        if (isSuccess && (!activeSubscription || lottery || user != null) && !successErrorMessages.contains(message)) {
            throw ResponseFormatException()
        }
    }

    /**
     * Prefers error over message, and is null only when both are null.
     */
    val description: String?
        get() = error ?: message
}
