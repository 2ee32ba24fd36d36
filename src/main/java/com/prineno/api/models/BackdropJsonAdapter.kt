/*
 * Converts between Backdrop objects and JSON objects with snake_case keys, handing each value to a
 * Moshi adapter that is looked up once, when the adapter is constructed. Reading walks the
 * object's keys and matches each one by index against a fixed options table. Each decoded value
 * goes into a local nullable variable, and keys not in the table are skipped. Once the object is
 * closed, Backdrop is built, and an exception is thrown for any required key that never appeared.
 * Writing emits the same 21 keys in the same order, and both time fields go through the
 * SecondsSinceEpoch-qualified DateTime adapter.
 */
package com.prineno.api.models

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.prineno.api.adapters.SecondsSinceEpoch
import org.joda.time.DateTime

/**
 * The moshi instance is used only during construction to resolve the adapter fields below, so any
 * qualifier or custom type adapters must already be registered on it.
 */
class BackdropJsonAdapter(moshi: Moshi) : JsonAdapter<Backdrop>() {

    /**
     * selectName returns a key's position in this list, and fromJson's when branches depend on
     * those positions. For example, "tag" is 4. Inserting or reordering an entry shifts every
     * later index, so the branches must be renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "name_key",
        "keywords",
        "tag",
        "display_thumbnail_url",
        "display_thumbnail_filename",
        "background_image_url",
        "background_image_filename",
        "background_editor_image_url",
        "background_editor_image_filename",
        "layer_image_url",
        "layer_image_filename",
        "layer_editor_image_url",
        "layer_editor_image_filename",
        "base_width",
        "base_height",
        "type",
        "template_id",
        "time_modified",
        "time_created"
    )

    /**
     * The last argument only names a property for Moshi's lookup errors. One adapter serves every
     * field of this type, so "id" labels all Long lookups.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "keywords"
        )

    /**
     * uriAdapter and nullableUriAdapter perform the same Uri lookup. Only the Kotlin type differs,
     * and that decides whether a null result is rejected or stored.
     */
    private val uriAdapter: JsonAdapter<Uri> =
        moshi.adapter(Uri::class.java, emptySet(), "displayThumbnailUrl")

    private val nullableUriAdapter: JsonAdapter<Uri?> =
        moshi.adapter(Uri::class.java, emptySet(), "layerImageUrl")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "layerImageFilename")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "baseWidth")

    /**
     * The SecondsSinceEpoch qualifier picks whichever DateTime adapter is registered for that
     * annotation. time_modified and time_created share it for both reading and writing.
     */
    private val dateTimeAtSecondsSinceEpochAdapter: JsonAdapter<DateTime> =
        moshi.adapter(DateTime::class.java, setOf(SecondsSinceEpoch()), "timeModified")

    override fun toString(): String {
        // Produces "GeneratedJsonAdapter(Backdrop)". The 30 is only an initial buffer capacity.
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("Backdrop").append(')')
        }
    }

    /**
     * The reader must be positioned at the start of a JSON object, and the whole object, including
     * its closing brace, is consumed. If a key appears twice, the later value overwrites the
     * earlier one, because each branch simply reassigns its variable.
     */
    override fun fromJson(reader: JsonReader): Backdrop {
        reader.beginObject()

        // initialize all options to null, so that we can determine if any are missing once we
        // finish reading
        var id: Long? = null
        var name: String? = null
        var nameKey: String? = null
        var keywords: List<String>? = null
        var tag: String? = null
        var displayThumbnailUrl: Uri? = null
        var displayThumbnailFilename: String? = null
        var backgroundImageUrl: Uri? = null
        var backgroundImageFilename: String? = null
        var backgroundEditorImageUrl: Uri? = null
        var backgroundEditorImageFilename: String? = null
        var layerImageUrl: Uri? = null
        var layerImageFilename: String? = null
        var layerEditorImageUrl: Uri? = null
        var layerEditorImageFilename: String? = null
        // Int? rather than Int, so that null can mean the key has not been seen yet. A real 0 is
        // still accepted as present.
        var baseWidth: Int? = null
        var baseHeight: Int? = null
        var type: String? = null
        var templateId: String? = null
        var timeModified: DateTime? = null
        var timeCreated: DateTime? = null

        // consume every option in the reader
        while (reader.hasNext()) {

            // when we encounter an option, we get the appropriate adapter and convert to an
            // appropriate object. If a required option is null, we throw an exception and do not do
            // any more parsing.
            when (reader.selectName(options)) {
                0 -> {
                    // Required fields throw as soon as an explicit JSON null is read, so parsing
                    // stops partway through the object with the reader left at that point.
                    id = longAdapter!!.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter!!.fromJson(reader) ?: throw unexpectedNull("name", "name",
                        reader)
                }
                2 -> {
                    nameKey = stringAdapter!!.fromJson(reader) ?: throw unexpectedNull("nameKey",
                        "name_key", reader)
                }
                3 -> {
                    keywords = listOfStringAdapter!!.fromJson(reader) ?: throw unexpectedNull("keywords",
                        "keywords", reader)
                }
                4 -> {
                    tag = stringAdapter!!.fromJson(reader) ?: throw unexpectedNull("tag", "tag",
                        reader)
                }
                5 -> {
                    displayThumbnailUrl = uriAdapter!!.fromJson(reader) ?: throw unexpectedNull("displayThumbnailUrl",
                        "display_thumbnail_url", reader)
                }
                6 -> {
                    displayThumbnailFilename = stringAdapter!!.fromJson(reader) ?: throw unexpectedNull("displayThumbnailFilename",
                        "display_thumbnail_filename", reader)
                }
                7 -> {
                    backgroundImageUrl = uriAdapter!!.fromJson(reader) ?: throw unexpectedNull("backgroundImageUrl",
                        "background_image_url", reader)
                }
                8 -> {
                    backgroundImageFilename = stringAdapter!!.fromJson(reader) ?: throw unexpectedNull("backgroundImageFilename",
                        "background_image_filename", reader)
                }
                9 -> {
                    backgroundEditorImageUrl = uriAdapter!!.fromJson(reader) ?: throw unexpectedNull("backgroundEditorImageUrl",
                        "background_editor_image_url", reader)
                }
                10 -> {
                    backgroundEditorImageFilename = stringAdapter!!.fromJson(reader) ?: throw unexpectedNull("backgroundEditorImageFilename",
                        "background_editor_image_filename", reader)
                }
                11 -> {
                    // The four layer fields and template_id accept null. Their variables also
                    // start null, so an absent key and an explicit null give the same result.
                    layerImageUrl = nullableUriAdapter!!.fromJson(reader)
                }
                12 -> {
                    layerImageFilename = nullableStringAdapter!!.fromJson(reader)
                }
                13 -> {
                    layerEditorImageUrl = nullableUriAdapter!!.fromJson(reader)
                }
                14 -> {
                    layerEditorImageFilename = nullableStringAdapter!!.fromJson(reader)
                }
                15 -> {
                    baseWidth = intAdapter!!.fromJson(reader) ?: throw unexpectedNull("baseWidth",
                        "base_width", reader)
                }
                16 -> {
                    baseHeight = intAdapter!!.fromJson(reader) ?: throw unexpectedNull("baseHeight",
                        "base_height", reader)
                }
                17 -> {
                    type = stringAdapter!!.fromJson(reader) ?: throw unexpectedNull("type", "type",
                        reader)
                }
                18 -> {
                    // template_id uses the nullable string adapter, unlike type and the other
                    // required strings, so null is stored rather than rejected.
                    templateId = nullableStringAdapter!!.fromJson(reader)
                }
                19 -> {
                    // Decoding depends entirely on the qualified adapter. A null result from it is
                    // treated like a JSON null and rejected.
                    timeModified = dateTimeAtSecondsSinceEpochAdapter!!.fromJson(reader) ?: throw unexpectedNull("timeModified",
                        "time_modified", reader)
                }
                20 -> {
                    timeCreated = dateTimeAtSecondsSinceEpochAdapter!!.fromJson(reader) ?: throw unexpectedNull("timeCreated",
                        "time_created", reader)
                }
                -1 -> {
                    // On -1, selectName leaves the unmatched name unread, so it must be skipped
                    // before its value. For example, "extra": [1,2] is passed over entirely,
                    // nested array included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closes the object only after every key has been handled. Required-field checks come
        // after this, so a missing key is reported only once the object has been fully read.
        reader.endObject()

        // Arguments are evaluated in order, so the first missing required key in this list is the
        // one reported. For an object containing only "id", the error names name/name_key.
        return Backdrop(
            id = id ?: throw missingProperty("id", "id", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            nameKey = nameKey ?: throw missingProperty("nameKey", "name_key", reader),
            keywords = keywords ?: throw missingProperty("keywords", "keywords", reader),
            tag = tag ?: throw missingProperty("tag", "tag", reader),
            displayThumbnailUrl = displayThumbnailUrl ?: throw missingProperty("displayThumbnailUrl",
                "display_thumbnail_url", reader),
            displayThumbnailFilename = displayThumbnailFilename ?: throw missingProperty("displayThumbnailFilename",
                "display_thumbnail_filename", reader),
            backgroundImageUrl = backgroundImageUrl ?: throw missingProperty("backgroundImageUrl",
                "background_image_url", reader),
            backgroundImageFilename = backgroundImageFilename ?: throw missingProperty("backgroundImageFilename",
                "background_image_filename", reader),
            backgroundEditorImageUrl = backgroundEditorImageUrl ?: throw missingProperty("backgroundEditorImageUrl",
                "background_editor_image_url", reader),
            backgroundEditorImageFilename = backgroundEditorImageFilename ?: throw missingProperty("backgroundEditorImageFilename",
                "background_editor_image_filename", reader),
            layerImageUrl = layerImageUrl,
            layerImageFilename = layerImageFilename,
            layerEditorImageUrl = layerEditorImageUrl,
            layerEditorImageFilename = layerEditorImageFilename,
            baseWidth = baseWidth ?: throw missingProperty("baseWidth", "base_width", reader),
            baseHeight = baseHeight ?: throw missingProperty("baseHeight", "base_height", reader),
            type = type ?: throw missingProperty("type", "type", reader),
            templateId = templateId,
            timeModified = timeModified ?: throw missingProperty("timeModified", "time_modified",
                reader),
            timeCreated = timeCreated ?: throw missingProperty("timeCreated", "time_created", reader),
        )
    }

    /**
     * Writes every property unconditionally. Unlike fromJson, there are no missing-key checks,
     * because a Backdrop instance already holds all the values.
     */
    override fun toJson(writer: JsonWriter, value_: Backdrop?) {
        // This adapter does not accept a null Backdrop itself. Callers that need null support wrap
        // it with nullSafe(), which handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key strings are repeated here rather than taken from options. Renaming a JSON key means
        // editing both places, or a written object will no longer read back.
        writer.beginObject()
        writer.name("id")
        longAdapter!!.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter!!.toJson(writer, value_.name)
        writer.name("name_key")
        stringAdapter!!.toJson(writer, value_.nameKey)
        writer.name("keywords")
        listOfStringAdapter!!.toJson(writer, value_.keywords)
        writer.name("tag")
        stringAdapter!!.toJson(writer, value_.tag)
        writer.name("display_thumbnail_url")
        uriAdapter!!.toJson(writer, value_.displayThumbnailUrl)
        writer.name("display_thumbnail_filename")
        stringAdapter!!.toJson(writer, value_.displayThumbnailFilename)
        writer.name("background_image_url")
        uriAdapter!!.toJson(writer, value_.backgroundImageUrl)
        writer.name("background_image_filename")
        stringAdapter!!.toJson(writer, value_.backgroundImageFilename)
        writer.name("background_editor_image_url")
        uriAdapter!!.toJson(writer, value_.backgroundEditorImageUrl)
        writer.name("background_editor_image_filename")
        stringAdapter!!.toJson(writer, value_.backgroundEditorImageFilename)
        writer.name("layer_image_url")
        // Optional values, including null, are passed straight to the nullable adapter. Whether a
        // null key appears in the output then depends on the writer's own null settings.
        nullableUriAdapter!!.toJson(writer, value_.layerImageUrl)
        writer.name("layer_image_filename")
        nullableStringAdapter!!.toJson(writer, value_.layerImageFilename)
        writer.name("layer_editor_image_url")
        nullableUriAdapter!!.toJson(writer, value_.layerEditorImageUrl)
        writer.name("layer_editor_image_filename")
        nullableStringAdapter!!.toJson(writer, value_.layerEditorImageFilename)
        writer.name("base_width")
        intAdapter!!.toJson(writer, value_.baseWidth)
        writer.name("base_height")
        intAdapter!!.toJson(writer, value_.baseHeight)
        writer.name("type")
        stringAdapter!!.toJson(writer, value_.type)
        writer.name("template_id")
        nullableStringAdapter!!.toJson(writer, value_.templateId)
        writer.name("time_modified")
        // Uses the same qualified adapter as reading, so a written timestamp reads back through
        // the same conversion.
        dateTimeAtSecondsSinceEpochAdapter!!.toJson(writer, value_.timeModified)
        writer.name("time_created")
        dateTimeAtSecondsSinceEpochAdapter!!.toJson(writer, value_.timeCreated)
        writer.endObject()
    }
}
