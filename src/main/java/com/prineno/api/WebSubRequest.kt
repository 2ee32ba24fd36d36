/*
 * Its one flag is serialized as "cancel_at_period_end".
 */
package com.prineno.api

import com.squareup.moshi.Json

internal data class WebSubRequest(
        @Json(name = "cancel_at_period_end") val cancelAtPeriodEnd: Boolean
)
