/*
 * Moshi factory for types carrying one Enveloped qualifier. It delegates to the next adapter for
 * the same type with that qualifier removed. The returned adapter walks the outer object, passes
 * the matching member to that delegate and skips every other member.
 */
package com.prineno.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/** Reads only the value stored under the [Enveloped] name of a JSON object; writing is unsupported. */
object EnvelopeJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Without an Enveloped qualifier, returning null lets Moshi try other factories.
        val envelope = annotations.filterIsInstance<Enveloped>().singleOrNull() ?: return null
        val annotationsWithoutAnnotation = annotations.filterNot { it is Enveloped }.toSet()
        // Removing the qualifier and asking for the next adapter keeps this factory from matching
        // itself again.
        val envelopedAdapter = moshi.nextAdapter<Any?>(this, type, annotationsWithoutAnnotation)
        // Built once per adapter so selectName matches without decoding each name.
        val name = JsonReader.Options.of(envelope.name)
        return object : JsonAdapter<Any>() {
            override fun toJson(writer: JsonWriter, value: Any?) {
                throw UnsupportedOperationException()
            }

            override fun fromJson(reader: JsonReader): Any? {
                var result: Any? = null
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.selectName(name)) {
                        0 -> {
                            result = envelopedAdapter.fromJson(reader)
                        }
                        else -> {
                            // On a miss, selectName returns -1 without consuming the name, so both
                            // skips are needed.
                            reader.skipName()
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()
                // Stays null when the name is absent; if it repeats, the last value wins.
                return result
            }
        }
    }

}
