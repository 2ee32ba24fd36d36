/*
 * Converts FeedItem objects to and from Moshi JSON objects, mapping snake_case keys to FeedItem's
 * properties and sending the colors, timestamps and sticky flag through adapters chosen by
 * qualifier annotations. fromJson reads keys in any order into local variables and records in a
 * bit mask which defaulted properties appeared. It then builds the item with the plain
 * constructor, or, when any default is needed, with a default-argument constructor found by
 * reflection and cached in constructorRef. toJson writes every property back under the same keys
 * in a fixed order. Each delegate adapter is resolved once from the Moshi passed in and reused on
 * every call.
 */
package com.prineno.api.models

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.prineno.api.adapters.HexColor
import com.prineno.api.adapters.IntToBoolean
import com.prineno.api.adapters.SecondsSinceEpoch
import org.joda.time.DateTime
import java.lang.reflect.Constructor

/**
 * An instance holds only the resolved delegate adapters and the cached constructor, so one
 * instance can be reused for repeated reads and writes.
 */
class FeedItemJsonAdapter(moshi: Moshi) : JsonAdapter<FeedItem>() {
    /**
     * Each name's position here is the index selectName returns, so the case numbers in fromJson
     * depend on this order, and inserting a name shifts every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
        "title", "title_text_color", "subtitle", "subtitle_text_color",
        "bg_color", "time", "time_modified", "language", "sticky", "image_url",
        "video_url", "url_to_promote", "category", "subcategory", "images", "overlays",
        "platform", "backdrop")
    private val feedItemTypeAdapter: JsonAdapter<FeedItemType> =
        moshi.adapter(FeedItemType::class.java, emptySet(), "type")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * The HexColor qualifier makes Moshi use the adapter registered for HexColor-qualified Int
     * instead of the default Int adapter. The three color fields share it.
     */
    private val intAtHexColorAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, setOf(HexColor()), "titleTextColor")
    /**
     * time and time_modified both use the SecondsSinceEpoch-qualified DateTime adapter.
     */
    private val dateTimeAtSecondsSinceEpochAdapter: JsonAdapter<DateTime> =
        moshi.adapter(DateTime::class.java,
            setOf(SecondsSinceEpoch()), "time")
    /**
     * The five nullable String properties share this adapter, where a JSON null gives null.
     * stringAdapter is only used behind a null check that throws.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "language")
    /**
     * sticky goes through the IntToBoolean-qualified Boolean adapter, both when reading and when
     * writing.
     */
    private val booleanAtIntToBooleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, setOf(IntToBoolean()), "sticky")
    /**
     * image_url, video_url and url_to_promote share this adapter, and each may be null.
     */
    private val nullableUriAdapter: JsonAdapter<Uri?> =
        moshi.adapter(Uri::class.java, emptySet(), "imageUri")
    private val nullableListOfUriAdapter: JsonAdapter<List<Uri>?> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java, Uri::class.java), emptySet(), "images")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java, String::class.java), emptySet(), "overlays")

    /**
     * Filled the first time fromJson needs defaults. Volatile makes the stored constructor visible
     * to other threads. Concurrent first calls may each look it up, and the last store is kept.
     */
    @Volatile
    private var constructorRef: Constructor<FeedItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FeedItem)"

    /**
     * Reads one JSON object into a FeedItem. It throws the exceptions built by Util when a
     * required property is null or absent.
     */
    override fun fromJson(reader: JsonReader): FeedItem {
        var type: FeedItemType? = null
        var title: String? = null
        var titleTextColor: Int? = null
        var subtitle: String? = null
        var subtitleTextColor: Int? = null
        var backgroundColor: Int? = null
        var time: DateTime? = null
        var timeModified: DateTime? = null
        var language: String? = null
        // When sticky is absent, this false is passed to the mask constructor, which ignores it
        // because bit 0x200 is still set.
        var sticky: Boolean? = false
        var imageUri: Uri? = null
        var videoUri: Uri? = null
        var promoteUrl: Uri? = null
        var category: String? = null
        var subcategory: String? = null
        var images: List<Uri>? = null
        var overlays: List<String>? = null
        var platform: String? = null
        var backdrop: String? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the value read earlier, and it clears the same mask bit
            // again.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required property fails here. An absent key is only caught
                    // after the loop, through missingProperty.
                    type = feedItemTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    titleTextColor = intAtHexColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleTextColor", "title_text_color", reader)
                }
                3 -> {
                    subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle", "subtitle", reader)
                }
                4 -> {
                    subtitleTextColor = intAtHexColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitleTextColor", "subtitle_text_color", reader)
                }
                5 -> {
                    backgroundColor = intAtHexColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "bg_color", reader)
                }
                6 -> {
                    time = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                }
                7 -> {
                    timeModified = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeModified", "time_modified", reader)
                }
                8 -> {
                    // An explicit JSON null is accepted and still clears bit 8. So null overrides
                    // the constructor's default instead of falling back to it.
                    language = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    sticky = booleanAtIntToBooleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sticky", "sticky", reader)
                    // A JSON null for sticky throws before its bit 9 is cleared.
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    imageUri = nullableUriAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    videoUri = nullableUriAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    promoteUrl = nullableUriAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    subcategory = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    images = nullableListOfUriAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    overlays = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    platform = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    backdrop = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName returned -1 for an unrecognised key, so both its name and its
                    // value are discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits 8 through 17 track the ten defaulted parameters from language to platform. With all
        // ten present, mask0 is -1 with 0x3FF00 cleared, which is 0xFFFC00FF. If only language is
        // missing, bit 0x100 stays set, mask0 is 0xFFFC01FF, and control falls through to the mask
        // constructor.
        if (mask0 == 0xfffc00ff.toInt()) {
            // All defaulted parameters were present, so the primary constructor can be used directly
            return FeedItem(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                titleTextColor = titleTextColor ?: throw Util.missingProperty("titleTextColor", "title_text_color", reader),
                subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
                subtitleTextColor = subtitleTextColor ?: throw Util.missingProperty("subtitleTextColor", "subtitle_text_color", reader),
                backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor", "bg_color", reader),
                time = time ?: throw Util.missingProperty("time", "time", reader),
                timeModified = timeModified ?: throw Util.missingProperty("timeModified", "time_modified", reader),
                language = language,
                sticky = sticky as Boolean,
                imageUri = imageUri,
                videoUri = videoUri,
                promoteUrl = promoteUrl,
                category = category,
                subcategory = subcategory,
                images = images,
                overlays = overlays,
                platform = platform,
                backdrop = backdrop)
        }
        // Some defaults are needed: use the synthetic constructor that takes the mask
        val localConstructor: Constructor<FeedItem> = this.constructorRef
            ?: FeedItem::class.java.getDeclaredConstructor(FeedItemType::class.java,
                String::class.java, Int::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, DateTime::class.java,
                DateTime::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                Uri::class.java, Uri::class.java, Uri::class.java, String::class.java,
                String::class.java, List::class.java, List::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments are the nineteen properties in declaration order, then the Int mask, then null
        // for the DefaultConstructorMarker slot. Each set bit i makes the constructor replace
        // argument i with its default. Required properties are still checked here and throw if
        // absent.
        return localConstructor.newInstance(
            type ?: throw Util.missingProperty("type", "type", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            titleTextColor ?: throw Util.missingProperty("titleTextColor", "title_text_color", reader),
            subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
            subtitleTextColor ?: throw Util.missingProperty("subtitleTextColor", "subtitle_text_color", reader),
            backgroundColor ?: throw Util.missingProperty("backgroundColor", "bg_color", reader),
            time ?: throw Util.missingProperty("time", "time", reader),
            timeModified ?: throw Util.missingProperty("timeModified", "time_modified", reader),
            language,
            sticky,
            imageUri,
            videoUri,
            promoteUrl,
            category,
            subcategory,
            images,
            overlays,
            platform,
            backdrop,
            mask0,
            null)
    }

    /**
     * Every FeedItem writes all nineteen names in the same order as options. Each value goes
     * through the adapter used to read it, so fromJson maps each key back to the same property.
     */
    override fun toJson(writer: JsonWriter, value_: FeedItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        feedItemTypeAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("title_text_color")
        intAtHexColorAdapter.toJson(writer, value_.titleTextColor)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value_.subtitle)
        writer.name("subtitle_text_color")
        intAtHexColorAdapter.toJson(writer, value_.subtitleTextColor)
        writer.name("bg_color")
        intAtHexColorAdapter.toJson(writer, value_.backgroundColor)
        writer.name("time")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.time)
        writer.name("time_modified")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeModified)
        writer.name("language")
        // Null properties are handed to their adapter as null. Whether the key then appears in the
        // output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("sticky")
        booleanAtIntToBooleanAdapter.toJson(writer, value_.sticky)
        writer.name("image_url")
        nullableUriAdapter.toJson(writer, value_.imageUri)
        writer.name("video_url")
        nullableUriAdapter.toJson(writer, value_.videoUri)
        writer.name("url_to_promote")
        nullableUriAdapter.toJson(writer, value_.promoteUrl)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("subcategory")
        nullableStringAdapter.toJson(writer, value_.subcategory)
        writer.name("images")
        nullableListOfUriAdapter.toJson(writer, value_.images)
        writer.name("overlays")
        nullableListOfStringAdapter.toJson(writer, value_.overlays)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value_.platform)
        writer.name("backdrop")
        nullableStringAdapter.toJson(writer, value_.backdrop)
        writer.endObject()
    }
}
