/*
 * Holds a parsed feed response, mapping the JSON keys time_generated, time_modified, version and
 * feed onto non-null properties, with qualifier annotations choosing how the timestamps and the
 * item list are converted.
 */
package com.prineno.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.SecondsSinceEpoch
import com.prineno.api.adapters.SkipBadElements
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class FeedResponse(
    @Json(name = "time_generated") @SecondsSinceEpoch override val timeGenerated: DateTime,
    @Json(name = "time_modified") @SecondsSinceEpoch override val timeModified: DateTime,
    @Json(name = "version") override val version: String,
    @Json(name = "feed") @SkipBadElements val feed: List<FeedItem>
) : BaseResponse
