/*
 * Holds the success flag and optional message returned by feedback endpoints.
 */
package com.prineno.api

import com.squareup.moshi.Json

data class FeedbackResponse(
    @Json(name = "success") val isSuccess: Boolean,
    @Json(name = "message") val message: String?
)
