/*
 * Converts Transform to and from a JSON object with keys a, b, c and d, all read and written
 * through one Double adapter fetched from Moshi at construction. fromJson collects the four values
 * in nullable locals while the object is open and skips unknown keys. It builds the Transform only
 * after endObject, and toJson writes the keys back in a, b, c, d order.
 */
package com.prineno.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransformJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Transform>() {

    /**
     * selectName returns the position of the key in this list, 0 for a through 3 for d, and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("a", "b", "c", "d")

    /**
     * Requested as the primitive double type; this single instance serves all four keys.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "a")

    override fun toString(): String {
        // Capacity 31 matches GeneratedJsonAdapter(Transform): 21 characters of prefix, 9 for
        // Transform, 1 for the closing parenthesis.
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("Transform").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Transform {
        reader.beginObject()
        var a: Double? = null
        var b: Double? = null
        var c: Double? = null
        var d: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null for any of the four keys fails here with unexpectedNull, and a
                    // repeated key overwrites its earlier value.
                    a = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "a", "a", reader
                    )
                }
                1 -> {
                    b = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "b", "b", reader
                    )
                }
                2 -> {
                    c = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "c", "c", reader
                    )
                }
                3 -> {
                    d = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "d", "d", reader
                    )
                }
                -1 -> {
                    // The unmatched name and its value are both consumed so the loop resumes at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four keys are required: an input such as {"a":1,"b":0,"c":0} fails here with
        // missingProperty for d.
        return Transform(
            a = a ?: throw Util.missingProperty("a", "a", reader),
            b = b ?: throw Util.missingProperty("b", "b", reader),
            c = c ?: throw Util.missingProperty("c", "c", reader),
            d = d ?: throw Util.missingProperty("d", "d", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Transform?) {
        // A null Transform can only be written by wrapping this adapter in nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("a")
        this.doubleAdapter.toJson(writer, value.a)
        writer.name("b")
        this.doubleAdapter.toJson(writer, value.b)
        writer.name("c")
        this.doubleAdapter.toJson(writer, value.c)
        writer.name("d")
        this.doubleAdapter.toJson(writer, value.d)
        writer.endObject()
    }
}
