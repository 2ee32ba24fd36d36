/*
 * JSON shape of the lottery check, where a missing active_subscription field reads as false.
 */
package com.prineno.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Lottery(
    @Json(name = "active_subscription")
    val hasActiveSubscription: Boolean = false,
    @Json(name = "lottery")
    val lottery: Boolean
)
