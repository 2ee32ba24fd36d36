/*
 * Declares the response payload that carries content lists together with generation and
 * modification timestamps and a version string, and an isNew helper. Moshi builds its adapter from
 * the annotations; both timestamps are read with the SecondsSinceEpoch qualifier, and templates
 * carries SkipBadElements. isNew is true while now lies strictly before the creation time plus two
 * calendar months.
 */
package com.prineno.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.SecondsSinceEpoch
import com.prineno.api.adapters.SkipBadElements
import org.joda.time.DateTime
import org.joda.time.ReadableInstant

/**
 * The three header fields are non-null, so a missing key fails parsing, while every list may be
 * absent and becomes null; the templateCategories key is camelCase, unlike its neighbours, so the
 * JSON must match that exact spelling.
 */
@JsonClass(generateAdapter = true)
data class DataResponse(@Json(name = "time_generated")
                        @SecondsSinceEpoch override val timeGenerated: DateTime,

                        @Json(name = "time_modified")
                        @SecondsSinceEpoch override val timeModified: DateTime,

                        @Json(name = "version")
                        override val version: String,

                        @Json(name = "backdrop_categories")
                        val backdropCategories: List<BackdropCategory>?,

                        @Json(name = "backdrops")
                        val backdrops: List<Backdrop>?,

                        @Json(name = "categories")
                        val categories: List<Category>?,

                        @Json(name = "subcategories")
                        val subcategories: List<Subcategory>?,

                        @Json(name = "overlays")
                        val overlays: List<Overlay>?,

                        @Json(name = "templateCategories")
                        val templateCategories: List<TemplateCategory>?,

                        @Json(name = "templates")
                        @SkipBadElements
                        val templates: List<Template>?) : BaseResponse

// An item counts as new for two months after its creation.
fun isNew(dateTimeCreated: ReadableInstant, now: ReadableInstant) =
        now.isBefore(DateTime(dateTimeCreated).plusMonths(2))
