package com.prineno.api.adapters

import com.prineno.api.models.LegacyDetails
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Older photos carry their legacy details as a JSON document inside a string; newer ones as an
 * object. Both read as [LegacyDetails]; they are written as an object.
 */
object LegacyDetailsAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != LegacyDetails::class.java || annotations.isNotEmpty()) return null
        val delegate = moshi.nextAdapter<LegacyDetails>(this, type, annotations)
        return object : JsonAdapter<LegacyDetails>() {
            override fun fromJson(reader: JsonReader): LegacyDetails? = when (reader.peek()) {
                JsonReader.Token.STRING -> reader.nextString().takeIf { it.isNotBlank() }?.let(delegate::fromJson)
                else -> delegate.fromJson(reader)
            }

            override fun toJson(writer: JsonWriter, value: LegacyDetails?) = delegate.toJson(writer, value)
        }.nullSafe()
    }
}
