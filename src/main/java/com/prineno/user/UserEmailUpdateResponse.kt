/*
 * Carries the email and access token returned by an email update.
 */
package com.prineno.user

import com.squareup.moshi.Json

data class UserEmailUpdateResponse(
    @Json(name = "email")
    val email: String,
    @Json(name = "access_token")
    val accessToken: String
)
