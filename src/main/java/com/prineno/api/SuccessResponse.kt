/*
 * Parses only successful replies, because construction with a false flag throws
 * IllegalArgumentException.
 */
package com.prineno.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SuccessResponse(@Json(name = "success") val isSuccess: Boolean) {
    init {
        if (!isSuccess) {
            throw IllegalArgumentException()
        }
    }
}
