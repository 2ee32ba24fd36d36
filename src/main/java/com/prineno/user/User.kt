/*
 * Holds an account as Moshi's generated adapter reads it from the server's JSON, and answers
 * whether its subscription has lapsed at a given instant. Keys absent from the JSON fall back to
 * the constructor defaults, so only name, email and access_token must be present.
 */
package com.prineno.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.MillisSinceEpoch
import com.prineno.api.adapters.SkipBadElements
import com.prineno.api.models.Cutout
import com.prineno.api.models.Photo
import org.joda.time.DateTime
import org.joda.time.ReadableInstant

@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "name")
    val name: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "access_token")
    val accessToken: String,
    @Json(name = "active_subscription")
    val hasActiveSubscription: Boolean = false,
    @Json(name = "lottery")
    val isLottery: Boolean = false,
    @Json(name = "lifetime")
    val isLifetime: Boolean = false,
    @Json(name = "expiry_date")
    @MillisSinceEpoch
    val expiryDate: DateTime? = null,
    @Json(name = "cutouts_limit_resets_at")
    val cutoutsLimitResetsAt: DateTime? = null,
    @Json(name = "cutout_limit_reached")
    val cutoutLimitReached: Int = 0,
    @Json(name = "cutouts_remaining_this_week")
    val cutoutsRemainingThisWeek: Int = 0,
    @Json(name = "cutouts_limit_per_week")
    val cutoutsLimitPerWeek: Int = 0,
    @Json(name = "photos")
    @SkipBadElements
    val photos: List<Photo> = emptyList(),
    @Json(name = "subscription_type")
    val subscriptionTypeKey: String? = null,
    @Json(name = "cutouts")
    val cutouts: List<Cutout> = emptyList()
) {
    fun hasSubscriptionExpired(currentTime: ReadableInstant): Boolean {
        // A null expiry date counts as not expired. Otherwise only an expiry strictly earlier than
        // currentTime returns true: an expiry at 12:00 checked at 12:00 gives false, and checked
        // at 12:01 gives true.
        return expiryDate?.isBefore(currentTime) ?: false
    }
}
