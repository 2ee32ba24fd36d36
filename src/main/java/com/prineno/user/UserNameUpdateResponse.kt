/*
 * Moshi-mapped body of a user name update reply, holding only its success flag.
 */
package com.prineno.user

import com.squareup.moshi.Json

data class UserNameUpdateResponse(
    @Json(name = "success") val success: Boolean
)
