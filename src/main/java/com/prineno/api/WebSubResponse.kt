/*
 * Result of a subscription update, with a cancelled flag and an optional email.
 */
package com.prineno.api

import com.squareup.moshi.Json

data class WebSubResponse(@Json(name = "cancelled") val cancelled: Boolean, @Json(name = "email") val email: String?)
