/*
 * Converts Cutout objects to and from JSON objects with twelve snake_case keys, delegating each
 * value to a per-type adapter that Moshi supplies once at construction. Reading walks the keys
 * through the options table and collects values in nullable locals. An explicit null for a
 * required field fails at once, and a missing required field fails after the object closes. A bit
 * mask records whether modified_alpha_url appeared; when it did not, the object is built through a
 * reflective defaults constructor cached in a volatile field. Writing emits every key in one fixed
 * order.
 */
package com.prineno.api.models

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class CutoutJsonAdapter(moshi: Moshi) : JsonAdapter<Cutout>() {
    /**
     * The index of each name here is the branch number in fromJson, so "id" is 0 and "local_id" is
     * 11; reordering this list without the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
                    "date_created",
                    "date_modified",
                    "original_alpha_url",
                    "modified_alpha_url",
                    "image_cropped_url",
                    "original_image_url",
                    "image_width",
                    "image_height",
                    "image_thumbnail_url",
                    "asset_id",
                    "local_id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * One adapter serves both date fields; because its result may be null, a missing key and an
     * explicit JSON null both leave the date null.
     */
    private val nullableDateTimeAdapter: JsonAdapter<DateTime?> =
            moshi.adapter(DateTime::class.java, emptySet(), "dateCreated")

    /**
     * Shared by the four required URL fields; a null result from it is turned into an
     * unexpectedNull error by the caller rather than stored.
     */
    private val uriAdapter: JsonAdapter<Uri> =
            moshi.adapter(Uri::class.java, emptySet(), "originalAlphaUrl")

    /**
     * Kept apart from uriAdapter because modified_alpha_url may legitimately be null.
     */
    private val nullableUriAdapter: JsonAdapter<Uri?> =
            moshi.adapter(Uri::class.java, emptySet(), "modifiedAlphaUrl")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "imageWidth")

    /**
     * Used for asset_id and local_id, both optional, so a missing key simply leaves them null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "assetId")

    /**
     * Filled lazily on the first read that lacks modified_alpha_url; if two threads race, both
     * look up the same constructor and one write wins, which only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Cutout>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Cutout").append(')')
    }

    /**
     * Keys may come in any order, and a repeated key overwrites the earlier value, so the last
     * occurrence wins.
     */
    override fun fromJson(reader: JsonReader): Cutout {
        reader.beginObject()
        var id: Long? = null
        var dateCreated: DateTime? = null
        var dateModified: DateTime? = null
        var originalAlphaUrl: Uri? = null
        var modifiedAlphaUrl: Uri? = null
        var imageCroppedUrl: Uri? = null
        var originalImageUrl: Uri? = null
        var imageWidth: Int? = null
        var imageHeight: Int? = null
        var imageThumbnailUrl: Uri? = null
        var assetId: String? = null
        var localId: String? = null
        // Starting at -1 sets every bit, marking every parameter as defaulted until its key is
        // seen; only modifiedAlphaUrl's bit is ever cleared here.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field throws here, before the object is finished,
                // with both the Kotlin and JSON names in the message.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> dateCreated = nullableDateTimeAdapter.fromJson(reader)
                2 -> dateModified = nullableDateTimeAdapter.fromJson(reader)
                3 -> originalAlphaUrl = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalAlphaUrl",
                        "original_alpha_url", reader)
                // Bit 4 (value 16) belongs to modifiedAlphaUrl, the fifth constructor parameter,
                // so clearing it turns -1 into 0xffffffef; an explicit JSON null still clears the
                // bit, so null then overrides the declared default.
                4 -> {
                    modifiedAlphaUrl = nullableUriAdapter.fromJson(reader)
                    // Clear the default bit for modifiedAlphaUrl
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> imageCroppedUrl = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageCroppedUrl",
                        "image_cropped_url", reader)
                6 -> originalImageUrl = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalImageUrl",
                        "original_image_url", reader)
                7 -> imageWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageWidth", "image_width",
                        reader)
                8 -> imageHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageHeight",
                        "image_height", reader)
                9 -> imageThumbnailUrl = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageThumbnailUrl",
                        "image_thumbnail_url", reader)
                10 -> assetId = nullableStringAdapter.fromJson(reader)
                11 -> localId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a nested object or array whole, so unknown keys with
                    // structured values do not desync the reader.
                    reader.skipValue()
                }
            }
        }
        // Required-field checks come after this, so a missing key is reported only once the whole
        // object has been consumed.
        reader.endObject()
        // Because only one bit can change, mask0 is either -1 (key absent) or 0xffffffef (key
        // present), and this test picks between the two construction paths.
        if (mask0 == 0xffffffef.toInt()) {
            // modified_alpha_url was present, so the primary constructor can be used directly
            return Cutout(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    dateCreated = dateCreated,
                    dateModified = dateModified,
                    originalAlphaUrl = originalAlphaUrl ?: throw Util.missingProperty("originalAlphaUrl",
                            "original_alpha_url", reader),
                    modifiedAlphaUrl = modifiedAlphaUrl,
                    imageCroppedUrl = imageCroppedUrl ?: throw Util.missingProperty("imageCroppedUrl",
                            "image_cropped_url", reader),
                    originalImageUrl = originalImageUrl ?: throw Util.missingProperty("originalImageUrl",
                            "original_image_url", reader),
                    imageWidth = imageWidth ?: throw Util.missingProperty("imageWidth", "image_width", reader),
                    imageHeight = imageHeight ?: throw Util.missingProperty("imageHeight", "image_height", reader),
                    imageThumbnailUrl = imageThumbnailUrl ?: throw Util.missingProperty("imageThumbnailUrl",
                            "image_thumbnail_url", reader),
                    assetId = assetId,
                    localId = localId)
        } else {
            // Invoke the synthetic defaults constructor so the default for modifiedAlphaUrl applies
            val localConstructor: Constructor<Cutout> = this.constructorRef
                    ?: Cutout::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                            DateTime::class.java, DateTime::class.java, Uri::class.java, Uri::class.java,
                            Uri::class.java, Uri::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Uri::class.java, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // mask0 still has bit 4 set here, which makes the defaults constructor ignore the null
            // passed for modifiedAlphaUrl and use the declared default; the trailing null fills
            // the marker parameter, and the boxed Int and Long values are unboxed by reflection.
            return localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    dateCreated,
                    dateModified,
                    originalAlphaUrl ?: throw Util.missingProperty("originalAlphaUrl", "original_alpha_url", reader),
                    modifiedAlphaUrl,
                    imageCroppedUrl ?: throw Util.missingProperty("imageCroppedUrl", "image_cropped_url", reader),
                    originalImageUrl ?: throw Util.missingProperty("originalImageUrl", "original_image_url", reader),
                    imageWidth ?: throw Util.missingProperty("imageWidth", "image_width", reader),
                    imageHeight ?: throw Util.missingProperty("imageHeight", "image_height", reader),
                    imageThumbnailUrl ?: throw Util.missingProperty("imageThumbnailUrl", "image_thumbnail_url",
                            reader),
                    assetId,
                    localId,
                    mask0,
                    null)
        }
    }

    /**
     * Null input is rejected rather than written; callers that need nulls wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Cutout?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key names match the options table, so output written here reads back through
        // fromJson with every field, including modified_alpha_url, taking the primary constructor
        // path.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("date_created")
        nullableDateTimeAdapter.toJson(writer, value_.dateCreated)
        writer.name("date_modified")
        nullableDateTimeAdapter.toJson(writer, value_.dateModified)
        writer.name("original_alpha_url")
        uriAdapter.toJson(writer, value_.originalAlphaUrl)
        writer.name("modified_alpha_url")
        nullableUriAdapter.toJson(writer, value_.modifiedAlphaUrl)
        writer.name("image_cropped_url")
        uriAdapter.toJson(writer, value_.imageCroppedUrl)
        writer.name("original_image_url")
        uriAdapter.toJson(writer, value_.originalImageUrl)
        writer.name("image_width")
        intAdapter.toJson(writer, value_.imageWidth)
        writer.name("image_height")
        intAdapter.toJson(writer, value_.imageHeight)
        writer.name("image_thumbnail_url")
        uriAdapter.toJson(writer, value_.imageThumbnailUrl)
        writer.name("asset_id")
        nullableStringAdapter.toJson(writer, value_.assetId)
        writer.name("local_id")
        nullableStringAdapter.toJson(writer, value_.localId)
        writer.endObject()
    }
}
