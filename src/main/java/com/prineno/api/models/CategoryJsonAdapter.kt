/*
 * Reads and writes Category JSON for Moshi. Each JSON key is matched to an index through a fixed
 * options table, and each value is handed to a per-type adapter obtained from Moshi when this
 * adapter is built. fromJson gathers the fields into nullable locals and records in a bit mask
 * whether the optional subcategories key appeared. It then calls either the plain constructor or
 * Kotlin's default-argument constructor, which is found by reflection and cached. toJson writes
 * all eight keys in one fixed order.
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
import java.lang.reflect.Constructor

class CategoryJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Category>() {
    /**
     * The position of each key here is the index selectName returns, so this order must match
     * branches 0 to 7 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name",
            "name_key", "image_filename", "image_url", "image_time_modified", "time_modified",
            "time_created", "subcategories")

    /**
     * One String adapter serves name, nameKey and imageFilename. The trailing property name only
     * labels the adapter in Moshi's diagnostics.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "name")

    private val uriAdapter: JsonAdapter<Uri> = moshi.adapter<Uri>(Uri::class.java, emptySet(),
            "imageUri")

    /**
     * The SecondsSinceEpoch qualifier makes Moshi pick the adapter registered for that annotation
     * rather than a plain DateTime adapter. All three timestamps share it.
     */
    private val dateTimeAtSecondsSinceEpochAdapter: JsonAdapter<DateTime> =
            moshi.adapter<DateTime>(DateTime::class.java, setOf(SecondsSinceEpoch()),
                    "imageTimeModified")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter<List<String>>(Types.newParameterizedType(MutableList::class.java,
                    String::class.java), emptySet(), "subcategories")

    @Volatile
    private var constructorRef: Constructor<Category>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Category").append(')')
    }

    override fun fromJson(reader: JsonReader): Category? {
        var name: String? = null
        var nameKey: String? = null
        var imageFilename: String? = null
        var imageUri: Uri? = null
        var imageTimeModified: DateTime? = null
        var timeModified: DateTime? = null
        var timeCreated: DateTime? = null
        var subcategories: List<String>? = null
        // All bits start set. Bit 7 (0x80) stands for the eighth parameter, subcategories, and
        // means "use its default". The other bits are never cleared because those parameters have
        // no default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra server fields do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required field fails here with unexpectedNull. A
                    // key that is absent altogether is caught after the loop with missingProperty
                    // instead.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                }
                1 -> {
                    nameKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameKey",
                            "name_key", reader)
                }
                2 -> {
                    imageFilename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "imageFilename", "image_filename", reader)
                }
                3 -> {
                    imageUri = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUri",
                            "image_url", reader)
                }
                4 -> {
                    imageTimeModified = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("imageTimeModified", "image_time_modified",
                                    reader)
                }
                5 -> {
                    timeModified = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timeModified", "time_modified", reader)
                }
                6 -> {
                    timeCreated = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timeCreated", "time_created", reader)
                }
                7 -> {
                    // An explicit null is accepted and still clears the bit. Example: -1 and
                    // 0xffffff7f gives 0xffffff7f.
                    subcategories = nullableListOfStringAdapter.fromJson(reader)
                    // Clear the default bit for subcategories
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // True only when subcategories appeared in the input. Every required field must still be
        // non-null, or missingProperty throws.
        if (mask == 0xffffff7f.toInt()) {
            // All parameters are set so default constructor will not apply the defaults
            return Category(name ?: throw Util.missingProperty("name", "name", reader),
                    nameKey ?: throw Util.missingProperty("nameKey", "name_key", reader),
                    imageFilename ?: throw Util.missingProperty("imageFilename", "image_filename",
                            reader),
                    imageUri ?: throw Util.missingProperty("imageUri", "image_url", reader),
                    imageTimeModified ?: throw Util.missingProperty("imageTimeModified",
                            "image_time_modified", reader),
                    timeModified ?: throw Util.missingProperty("timeModified", "time_modified",
                            reader),
                    timeCreated ?: throw Util.missingProperty("timeCreated", "time_created", reader),
                    subcategories)
        } else {
            // Use the default constructor to apply defaults
            val localConstructor = constructorRef ?: Category::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Uri::class.java,
                    DateTime::class.java,
                    DateTime::class.java,
                    DateTime::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Kotlin's synthetic constructor takes the mask and a marker, passed here as null. It
            // substitutes the declared default, null, for subcategories because bit 7 is still
            // set.
            return localConstructor.newInstance(name ?: throw Util.missingProperty("name", "name",
                            reader), nameKey ?: throw Util.missingProperty("nameKey", "name_key",
                            reader), imageFilename ?: throw Util.missingProperty("imageFilename",
                            "image_filename", reader), imageUri ?: throw Util.missingProperty(
                            "imageUri", "image_url", reader), imageTimeModified
                    ?: throw Util.missingProperty("imageTimeModified", "image_time_modified",
                            reader), timeModified ?: throw Util.missingProperty("timeModified",
                            "time_modified", reader), timeCreated ?: throw Util.missingProperty(
                            "timeCreated", "time_created", reader), subcategories, mask,
                    null)
        }
    }

    /**
     * A null value throws rather than writing JSON null. Callers needing that must wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Category?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("name_key")
        stringAdapter.toJson(writer, value_.nameKey)
        writer.name("image_filename")
        stringAdapter.toJson(writer, value_.imageFilename)
        writer.name("image_url")
        uriAdapter.toJson(writer, value_.imageUri)
        writer.name("image_time_modified")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer,
                value_.imageTimeModified)
        writer.name("time_modified")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeModified)
        writer.name("time_created")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeCreated)
        writer.name("subcategories")
        // The subcategories key is written even when the list is null, so output always carries
        // all eight keys.
        nullableListOfStringAdapter.toJson(writer, value_.subcategories)
        writer.endObject()
    }
}
