/*
 * Converts TemplateCategory objects to and from JSON objects with snake_case keys, handing each
 * field to a Moshi adapter fetched once in the constructor. Reading matches keys by their position
 * in the options table and skips unknown keys. It throws if the image URL or either timestamp is
 * explicitly null or absent. When "templates" is absent, the object is built through a reflective
 * defaults constructor, which is cached in a volatile field. Writing emits all six keys in a fixed
 * order.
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

@Suppress("unused")
class TemplateCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TemplateCategory>() {
    /**
     * The index that selectName returns is a key's position in this list, so the order here must
     * match the when branches 0 to 5 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name",
            "name_key", "image_url", "time_modified", "time_created", "templates")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(),
            "imageUrl")

    /**
     * The SecondsSinceEpoch qualifier selects the adapter registered for that annotation, and both
     * timestamps share it.
     */
    private val dateTimeAtSecondsSinceEpochAdapter: JsonAdapter<DateTime> =
            moshi.adapter(DateTime::class.java, setOf(SecondsSinceEpoch()), "timeModified")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "templates")

    /**
     * Volatile makes a looked-up constructor visible to other threads. Concurrent first calls may
     * each do the lookup, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<TemplateCategory>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TemplateCategory").append(')')
    }

    override fun fromJson(reader: JsonReader): TemplateCategory? {
        var name: String? = null
        var nameKey: String? = null
        var imageUrl: Uri? = null
        var timeModified: DateTime? = null
        var timeCreated: DateTime? = null
        var templates: List<String>? = null
        // All bits start set. A set bit tells the defaults constructor to use its own default for
        // that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> nameKey = nullableStringAdapter.fromJson(reader)
                2 -> imageUrl = uriAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("imageUrl", "image_url", reader)
                3 -> timeModified = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timeModified", "time_modified", reader)
                4 -> timeCreated = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timeCreated", "time_created", reader)
                5 -> {
                    templates = nullableListOfStringAdapter.fromJson(reader)
                    // -33 is every bit but bit 5 (value 32), the sixth parameter. So -1 and -33
                    // gives -33, meaning the key was present even if its value was null.
                    mask0 = mask0 and -33
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only templates has a mask bit. So mask0 equals -33 exactly when the "templates" key
        // appeared, and the plain constructor can take whatever was read, null included.
        @Suppress("UNCHECKED_CAST", "USELESS_CAST")
        return if (mask0 == -33) {
            // All parameters with defaults are set, invoke the constructor directly
            TemplateCategory(
                name = name,
                nameKey = nameKey,
                imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
                timeModified = timeModified
                        ?: throw Util.missingProperty("timeModified", "time_modified", reader),
                timeCreated = timeCreated
                        ?: throw Util.missingProperty("timeCreated", "time_created", reader),
                templates = templates
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<TemplateCategory> =
                this.constructorRef ?: (TemplateCategory::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Uri::class.java, DateTime::class.java, DateTime::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
            // mask0 is still -1 here, so the constructor supplies the default for templates. The
            // trailing null fills the marker parameter that only distinguishes the synthetic
            // signature.
            localConstructor.newInstance(
                name,
                nameKey,
                imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
                timeModified ?: throw Util.missingProperty("timeModified", "time_modified", reader),
                timeCreated ?: throw Util.missingProperty("timeCreated", "time_created", reader),
                templates,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected instead of written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: TemplateCategory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null name, nameKey and templates are passed to their nullable adapters, so these keys
        // appear even when their values are null.
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("name_key")
        nullableStringAdapter.toJson(writer, value_.nameKey)
        writer.name("image_url")
        uriAdapter.toJson(writer, value_.imageUrl)
        writer.name("time_modified")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeModified)
        writer.name("time_created")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeCreated)
        writer.name("templates")
        nullableListOfStringAdapter.toJson(writer, value_.templates)
        writer.endObject()
    }
}
