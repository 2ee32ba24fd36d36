/*
 * Lists the kinds of feed item. Each @Json name is the exact string Moshi reads and writes for
 * that constant, for example "promote_url" for PROMOTE_URL.
 */
package com.prineno.api.models

import com.squareup.moshi.Json

enum class FeedItemType {
    @Json(name = "inspiration") INSPIRATION,
    @Json(name = "promote_category") PROMOTE_CATEGORY,
    @Json(name = "promote_subcategory") PROMOTE_SUBCATEGORY,
    @Json(name = "promote_overlays") PROMOTE_OVERLAYS,
    @Json(name = "promote_url") PROMOTE_URL,
    @Json(name = "promote_template") PROMOTE_TEMPLATE,
    @Json(name = "promote_backdrop_category") PROMOTE_BACKDROP_CATEGORY,
    @Json(name = "promote_backdrop") PROMOTE_BACKDROP
}
