/*
 * The three overlay kinds, each mapped from a lowercase JSON name.
 */
package com.prineno.api.models

import com.squareup.moshi.Json

enum class OverlayType {
    @Json(name = "artwork")
    ARTWORK,
    @Json(name = "text")
    TEXT,
    @Json(name = "cutout")
    CUTOUT
}
