/*
 * Converts between JSON objects and Overlay values using Moshi, with an adapter for each field
 * type that is looked up once when the class is built. fromJson matches each key against a fixed
 * name list, reads its value with the matching adapter, and marks in a bit mask which defaulted
 * fields arrived. It then builds the Overlay in one of two ways. If every defaulted field arrived,
 * it calls the primary constructor. If not, it uses a reflective constructor, cached after first
 * use, that fills in the missing defaults. toJson writes the same keys back with the same
 * adapters.
 */
package com.prineno.api.models

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.prineno.api.adapters.IntToBoolean
import com.prineno.api.adapters.SecondsSinceEpoch
import java.lang.reflect.Constructor
import org.joda.time.DateTime

/**
 * Takes a Moshi instance and looks up every field adapter once in the constructor, then reuses
 * them for every read and write.
 */
class OverlayJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Overlay>() {
    /**
     * Position in this list is both the when-branch number in fromJson and the mask bit cleared
     * for that key, so reordering or inserting names means renumbering both; for example
     * "flippable" is index 13 and clears bit 13.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name",
            "name_key", "svg_filename", "svg_url", "svg_time_modified", "thumbnail_filename",
            "thumbnail_url", "thumbnail_time_modified", "width", "height", "time_modified",
            "time_created", "disable_colorwheel", "flippable", "keywords", "cutout_id", "cutout_url",
            "locked", "has_placeholders", "language", "soft_shadow")

    /**
     * One adapter serves name, name_key, cutout_id and language; the trailing string does not
     * limit which fields may use it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Non-null adapter shared by svg_filename and thumbnail_filename, so an explicit JSON null for
     * either key is rejected during reading.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "svgFilename")

    private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(),
            "svgUri")

    /**
     * Looked up with the SecondsSinceEpoch qualifier and shared by all four time keys, so they are
     * all read and written the same way.
     */
    private val dateTimeAtSecondsSinceEpochAdapter: JsonAdapter<DateTime> =
            moshi.adapter(DateTime::class.java, setOf(SecondsSinceEpoch()), "svgTimeModified")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "width")

    /**
     * Looked up with the IntToBoolean qualifier and used for disable_colorwheel, flippable and
     * has_placeholders; locked uses the unqualified booleanAdapter instead.
     */
    private val booleanAtIntToBooleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, setOf(IntToBoolean()), "disableColorWheel")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "keywords")

    private val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter(Uri::class.java, emptySet(),
            "cutoutUri")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "locked")

    /**
     * Uses javaObjectType so that the lookup is for the boxed Boolean, which lets soft_shadow
     * carry null.
     */
    private val nullableBooleanAtIntToBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, setOf(IntToBoolean()),
            "softShadow")

    /**
     * Holds the reflective constructor for the defaults path; it stays null until an object with a
     * missing defaulted key is first read.
     */
    @Volatile
    private var constructorRef: Constructor<Overlay>? = null

    /**
     * The capacity of 29 equals the length of the appended text: 20 characters for the name plus 9
     * for "(Overlay)".
     */
    override fun toString(): String = StringBuilder(29).append("GeneratedJsonAdapter(Overlay)").toString()

    /**
     * Reads exactly one JSON object into locals and then builds the Overlay from them. A missing
     * required key or an explicit null for a non-null field ends the read by throwing.
     */
    override fun fromJson(reader: JsonReader): Overlay {
        reader.beginObject()

        var name: String? = null
        var nameKey: String? = null
        var svgFilename: String? = null
        var svgUri: Uri? = null
        var svgTimeModified: DateTime? = null
        var thumbnailFilename: String? = null
        var thumbnailUri: Uri? = null
        var thumbnailTimeModified: DateTime? = null
        var width: Double? = null
        var height: Double? = null
        var timeModified: DateTime? = null
        var timeCreated: DateTime? = null
        var disableColorWheel: Boolean? = null
        // flippable, locked and hasPlaceholders start as false only so they have a value; if their
        // key is missing, the mask makes the constructor replace that false with Overlay's own
        // default.
        var flippable: Boolean? = false
        var keywords: List<String>? = null
        var cutoutId: String? = null
        var cutoutUri: Uri? = null
        var locked: Boolean? = false
        var hasPlaceholders: Boolean? = false
        var language: String? = null
        var softShadow: Boolean? = null
        // Starts with every bit set, and each defaulted key clears its bit. With all of keys 13 to
        // 20 present, bits 13 to 20 (8192 × 255 = 2088960) are cleared, so mask becomes -1 −
        // 2088960 = -2088961.
        var mask: Int = -1

        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key that is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // name and name_key have no mask bit, so an absent key and an explicit null
                    // both leave null.
                    name = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    nameKey = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    // This check only catches an explicit null; a key that never appears is caught
                    // later by missingProperty.
                    svgFilename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "svgFilename", "svg_filename", reader)
                }
                3 -> {
                    svgUri = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("svgUri",
                        "svg_url", reader)
                }
                4 -> {
                    svgTimeModified = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("svgTimeModified", "svg_time_modified", reader)
                }
                5 -> {
                    thumbnailFilename = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("thumbnailFilename", "thumbnail_filename", reader)
                }
                6 -> {
                    thumbnailUri = uriAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("thumbnailUri", "thumbnail_url", reader)
                }
                7 -> {
                    thumbnailTimeModified = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("thumbnailTimeModified",
                        "thumbnail_time_modified", reader)
                }
                8 -> {
                    width = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width",
                        "width", reader)
                }
                9 -> {
                    height = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
                        "height", reader)
                }
                10 -> {
                    timeModified = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("timeModified", "time_modified", reader)
                }
                11 -> {
                    timeCreated = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("timeCreated", "time_created", reader)
                }
                12 -> {
                    disableColorWheel = booleanAtIntToBooleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("disableColorWheel", "disable_colorwheel", reader)
                }
                13 -> {
                    flippable = booleanAtIntToBooleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("flippable", "flippable", reader)
                    // The bit is cleared only after a non-null value is stored, because a null
                    // throws on the line above first.
                    mask = mask and (1 shl 13).inv()
                }
                14 -> {
                    // An explicit null still clears the bit, so the Overlay gets null here rather
                    // than the constructor default that an absent key would give.
                    keywords = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 14).inv()
                }
                15 -> {
                    cutoutId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 15).inv()
                }
                16 -> {
                    cutoutUri = nullableUriAdapter.fromJson(reader)
                    mask = mask and (1 shl 16).inv()
                }
                17 -> {
                    // locked is read with the plain Boolean adapter, not IntToBoolean, so its JSON
                    // form differs from the other flags.
                    locked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locked",
                        "locked", reader)
                    mask = mask and (1 shl 17).inv()
                }
                18 -> {
                    hasPlaceholders = booleanAtIntToBooleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("hasPlaceholders", "has_placeholders", reader)
                    mask = mask and (1 shl 18).inv()
                }
                19 -> {
                    language = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 19).inv()
                }
                20 -> {
                    softShadow = nullableBooleanAtIntToBooleanAdapter.fromJson(reader)
                    mask = mask and (1 shl 20).inv()
                }
            }
        }
        // Consumes the closing brace so that the reader is positioned after this object for
        // whatever the caller reads next.
        reader.endObject()
        // All defaulted parameters (bits 13..20) were present, so the primary constructor can be used.
        if (mask == -2088961) {
            // The !! on flippable, locked and hasPlaceholders cannot fail here, because the mask
            // check proves that each of them was assigned a non-null value.
            return Overlay(
                name = name,
                nameKey = nameKey,
                svgFilename = svgFilename ?: throw
                    Util.missingProperty("svgFilename", "svg_filename", reader),
                svgUri = svgUri ?: throw Util.missingProperty("svgUri", "svg_url", reader),
                svgTimeModified = svgTimeModified ?: throw
                    Util.missingProperty("svgTimeModified", "svg_time_modified", reader),
                thumbnailFilename = thumbnailFilename ?: throw
                    Util.missingProperty("thumbnailFilename", "thumbnail_filename", reader),
                thumbnailUri = thumbnailUri ?: throw
                    Util.missingProperty("thumbnailUri", "thumbnail_url", reader),
                thumbnailTimeModified = thumbnailTimeModified ?: throw
                    Util.missingProperty("thumbnailTimeModified", "thumbnail_time_modified", reader),
                width = width ?: throw Util.missingProperty("width", "width", reader),
                height = height ?: throw Util.missingProperty("height", "height", reader),
                timeModified = timeModified ?: throw
                    Util.missingProperty("timeModified", "time_modified", reader),
                timeCreated = timeCreated ?: throw
                    Util.missingProperty("timeCreated", "time_created", reader),
                disableColorWheel = disableColorWheel ?: throw
                    Util.missingProperty("disableColorWheel", "disable_colorwheel", reader),
                flippable = flippable!!,
                keywords = keywords,
                cutoutId = cutoutId,
                cutoutUri = cutoutUri,
                locked = locked!!,
                hasPlaceholders = hasPlaceholders!!,
                language = language,
                softShadow = softShadow
            )
        } else {
            // Reads the volatile field once, so the null check and the later use see the same
            // value.
            val localConstructor: Constructor<Overlay>? = constructorRef
            // The argument types must match Overlay's declared parameters in order: the 21 fields,
            // with non-null Booleans as primitives and the nullable softShadow as
            // java.lang.Boolean, followed by the Int mask and the marker that Kotlin's
            // default-argument constructor takes.
            val constructor = localConstructor ?: Overlay::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, Uri::class.java,
                DateTime::class.java, String::class.java, Uri::class.java, DateTime::class.java,
                Double::class.java, Double::class.java, DateTime::class.java, DateTime::class.java,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, List::class.java,
                String::class.java, Uri::class.java, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, String::class.java, java.lang.Boolean::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        // Two threads may both miss the cache and look up the constructor, but
                        // each of them stores an equivalent constructor.
                        constructorRef = it
                    }
            // Each bit still set in mask marks a key that was absent, so the constructor uses
            // Overlay's default for that parameter instead of the placeholder passed. The trailing
            // null fills the marker slot. Required fields are still checked with missingProperty
            // before the call.
            return constructor.newInstance(
                name,
                nameKey,
                svgFilename ?: throw
                    Util.missingProperty("svgFilename", "svg_filename", reader),
                svgUri ?: throw Util.missingProperty("svgUri", "svg_url", reader),
                svgTimeModified ?: throw
                    Util.missingProperty("svgTimeModified", "svg_time_modified", reader),
                thumbnailFilename ?: throw
                    Util.missingProperty("thumbnailFilename", "thumbnail_filename", reader),
                thumbnailUri ?: throw
                    Util.missingProperty("thumbnailUri", "thumbnail_url", reader),
                thumbnailTimeModified ?: throw
                    Util.missingProperty("thumbnailTimeModified", "thumbnail_time_modified", reader),
                width ?: throw Util.missingProperty("width", "width", reader),
                height ?: throw Util.missingProperty("height", "height", reader),
                timeModified ?: throw Util.missingProperty("timeModified", "time_modified", reader),
                timeCreated ?: throw Util.missingProperty("timeCreated", "time_created", reader),
                disableColorWheel ?: throw
                    Util.missingProperty("disableColorWheel", "disable_colorwheel", reader),
                flippable,
                keywords,
                cutoutId,
                cutoutUri,
                locked,
                hasPlaceholders,
                language,
                softShadow,
                mask,
                null
            )
        }
    }

    /**
     * Writes one Overlay as an object, using the same key names and qualified adapters that
     * fromJson reads, so a written object can be read back.
     */
    override fun toJson(writer: JsonWriter, value_: Overlay?) {
        if (value_ == null) {
            // A null Overlay is refused instead of being written as JSON null; the message points
            // callers to nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, and every field is written,
        // nullable ones included.
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("name_key")
        nullableStringAdapter.toJson(writer, value_.nameKey)
        writer.name("svg_filename")
        stringAdapter.toJson(writer, value_.svgFilename)
        writer.name("svg_url")
        uriAdapter.toJson(writer, value_.svgUri)
        writer.name("svg_time_modified")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.svgTimeModified)
        writer.name("thumbnail_filename")
        stringAdapter.toJson(writer, value_.thumbnailFilename)
        writer.name("thumbnail_url")
        uriAdapter.toJson(writer, value_.thumbnailUri)
        writer.name("thumbnail_time_modified")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.thumbnailTimeModified)
        writer.name("width")
        doubleAdapter.toJson(writer, value_.width)
        writer.name("height")
        doubleAdapter.toJson(writer, value_.height)
        writer.name("time_modified")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeModified)
        writer.name("time_created")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeCreated)
        writer.name("disable_colorwheel")
        booleanAtIntToBooleanAdapter.toJson(writer, value_.disableColorWheel)
        writer.name("flippable")
        booleanAtIntToBooleanAdapter.toJson(writer, value_.flippable)
        writer.name("keywords")
        nullableListOfStringAdapter.toJson(writer, value_.keywords)
        writer.name("cutout_id")
        nullableStringAdapter.toJson(writer, value_.cutoutId)
        writer.name("cutout_url")
        nullableUriAdapter.toJson(writer, value_.cutoutUri)
        writer.name("locked")
        // Uses the unqualified adapter, matching how fromJson reads locked.
        booleanAdapter.toJson(writer, value_.locked)
        writer.name("has_placeholders")
        booleanAtIntToBooleanAdapter.toJson(writer, value_.hasPlaceholders)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("soft_shadow")
        nullableBooleanAtIntToBooleanAdapter.toJson(writer, value_.softShadow)
        // Closes the object that beginObject opened above, which keeps the writer's nesting
        // balanced.
        writer.endObject()
    }
}
