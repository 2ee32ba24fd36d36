/*
 * Converts SuccessResponse to and from a JSON object with the single boolean "success". fromJson
 * walks the object's keys, matches "success" against a prebuilt options list and skips every other
 * key. It then builds SuccessResponse, whose own init check rejects false. toJson writes just that
 * one field.
 */
package com.prineno.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SuccessResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SuccessResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isSuccess")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("SuccessResponse").append(')') }

    override fun fromJson(reader: JsonReader): SuccessResponse {
        var isSuccess: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "success" throws here instead of leaving the value unset.
                    isSuccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isSuccess", "success", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value leaves the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws here, and a present false value then fails in SuccessResponse's
        // init.
        return SuccessResponse(
                isSuccess = isSuccess ?: throw Util.missingProperty("isSuccess", "success",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SuccessResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.isSuccess)
        writer.endObject()
    }
}
