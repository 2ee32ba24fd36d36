/*
 * Converts Template objects to and from JSON objects with the keys listed in options, passing each
 * value to an adapter fetched once from Moshi at construction. fromJson reads keys in any order
 * into nullable locals, skips unknown keys, and checks the required fields only after the closing
 * brace. toJson writes all seven keys back in one fixed order through the same adapters.
 */
package com.prineno.api.models

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.prineno.api.adapters.SecondsSinceEpoch
import org.joda.time.DateTime

class TemplateJsonAdapter(moshi: Moshi) : JsonAdapter<Template>() {

    /**
     * Key order here fixes the indices selectName returns in fromJson, 0 for name through 6 for
     * template_details; reordering or inserting a key means renumbering every branch of the when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "name_key", "thumbnail_filename", "thumbnail_url",
        "time_modified", "time_created", "template_details"
    )

    /**
     * Shared by name and name_key, the only two keys where a JSON null or an absent key is
     * accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "thumbnailFilename")

    private val uriAdapter: JsonAdapter<Uri> =
        moshi.adapter(Uri::class.java, emptySet(), "thumbnailUrl")

    /**
     * The SecondsSinceEpoch qualifier selects this DateTime adapter rather than a plain one, and
     * both time_modified and time_created use it.
     */
    private val dateTimeAtSecondsSinceEpochAdapter: JsonAdapter<DateTime> =
        moshi.adapter(DateTime::class.java, setOf(SecondsSinceEpoch()), "timeModified")

    /**
     * MutableList::class.java is java.util.List at runtime, so this matches the
     * List<TemplateDetails> the field declares.
     */
    private val listOfTemplateDetailsAdapter: JsonAdapter<List<TemplateDetails>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                TemplateDetails::class.java
            ), emptySet(), "details"
        )

    override fun toString(): String {
        // Capacity 30 is the exact label length: 21 characters for GeneratedJsonAdapter( plus 8
        // for Template plus 1 for the closing parenthesis.
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("Template").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Template {
        reader.beginObject()
        var name: String? = null
        var nameKey: String? = null
        var thumbnailFilename: String? = null
        var thumbnailUrl: Uri? = null
        var timeModified: DateTime? = null
        var timeCreated: DateTime? = null
        var details: List<TemplateDetails>? = null
        // A repeated key overwrites its earlier value, because each branch just reassigns its
        // local.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> name = this.nullableStringAdapter.fromJson(reader)
                1 -> nameKey = this.nullableStringAdapter.fromJson(reader)
                2 -> {
                    // An explicit JSON null fails at once with unexpectedNull, naming the property
                    // and the JSON key; an absent key is caught later by missingProperty.
                    thumbnailFilename =
                        this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "thumbnailFilename", "thumbnail_filename", reader
                        )
                }
                3 -> {
                    thumbnailUrl = this.uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "thumbnailUrl", "thumbnail_url", reader
                    )
                }
                4 -> {
                    timeModified = this.dateTimeAtSecondsSinceEpochAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "timeModified", "time_modified", reader
                        )
                }
                5 -> {
                    timeCreated =
                        this.dateTimeAtSecondsSinceEpochAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "timeCreated", "time_created", reader
                            )
                }
                6 -> {
                    details = this.listOfTemplateDetailsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "details", "template_details", reader
                        )
                }
                -1 -> {
                    // Both the unmatched name and its value must be skipped, or the reader would
                    // not be positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"thumbnail_filename":"a.png"} reaches here with thumbnailUrl still null and
        // fails with missingProperty for thumbnail_url, while name and nameKey may stay null.
        return Template(
            name = name,
            nameKey = nameKey,
            thumbnailFilename = thumbnailFilename ?: throw Util.missingProperty(
                "thumbnailFilename", "thumbnail_filename", reader
            ),
            thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty(
                "thumbnailUrl", "thumbnail_url", reader
            ),
            timeModified = timeModified ?: throw Util.missingProperty(
                "timeModified", "time_modified", reader
            ),
            timeCreated = timeCreated ?: throw Util.missingProperty(
                "timeCreated", "time_created", reader
            ),
            details = details
                ?: throw Util.missingProperty("details", "template_details", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Template?) {
        // A null Template can only be written by wrapping this adapter in nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value.name)
        writer.name("name_key")
        this.nullableStringAdapter.toJson(writer, value.nameKey)
        writer.name("thumbnail_filename")
        this.stringAdapter.toJson(writer, value.thumbnailFilename)
        writer.name("thumbnail_url")
        this.uriAdapter.toJson(writer, value.thumbnailUrl)
        writer.name("time_modified")
        this.dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value.timeModified)
        writer.name("time_created")
        this.dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value.timeCreated)
        writer.name("template_details")
        this.listOfTemplateDetailsAdapter.toJson(writer, value.details)
        writer.endObject()
    }
}
