/*
 * Converts OverlayDetails to and from a JSON object with snake_case keys, using Moshi. Reading
 * walks the object once and matches each key to its index in a fixed option list. Each value goes
 * to a per-type adapter and is kept in a local. Four keys also clear a bit in an integer mask when
 * seen. The mask then decides whether OverlayDetails is built with its normal constructor or
 * through a cached reflective constructor that takes the mask, so that absent values get their
 * defaults. Writing emits all 25 keys in the same order as the option list.
 */
package com.prineno.api.models

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.prineno.api.adapters.HexColor
import com.prineno.api.adapters.IntToBoolean
import java.lang.reflect.Constructor

@Suppress(
    "USELESS_IS_CHECK"
)
/**
 * Every delegate adapter is resolved from the given Moshi once, here, so a missing adapter fails
 * when this adapter is created rather than while parsing.
 */
class OverlayDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OverlayDetails>() {
    /**
     * Each name's position is the index selectName returns and the when branch in fromJson that
     * handles it, so inserting or reordering names shifts every branch; cutout_url feeds
     * cutoutUri.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "type", "name_key",
        "center_position_x", "center_position_y", "color", "font_name", "font_point_size",
        "text_alignment", "line_height_multiple", "height", "width", "transform_a", "transform_b",
        "transform_c", "transform_d", "shadow_on", "shadow_radius", "shadow_color",
        "shadow_opacity", "shadow_offset_width", "shadow_offset_height", "cutout_id", "cutout_url",
        "filter")

    /**
     * Shared by text, name_key and filter; the last argument to moshi.adapter is only the field
     * name Moshi puts in its error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "text")

    private val overlayTypeAdapter: JsonAdapter<OverlayType> = moshi.adapter(OverlayType::class.java,
        emptySet(), "type")

    /**
     * Shared by every required number; a JSON null comes back as null, which each caller turns
     * into an error.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "centerPositionX")

    /**
     * The HexColor qualifier makes Moshi pick the adapter registered for that annotation; if none
     * is registered, creating this adapter fails.
     */
    private val intAtHexColorAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        setOf(HexColor()), "color")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "fontName")

    /**
     * Serves line_height_multiple and the optional shadow numbers, all of which accept JSON null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "lineHeightMultiple")

    /**
     * Like the color adapter, this depends on an adapter registered for the IntToBoolean
     * qualifier.
     */
    private val nullableBooleanAtIntToBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, setOf(IntToBoolean()), "shadowOn")

    private val nullableIntAtHexColorAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        setOf(HexColor()), "shadowColor")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "cutoutId")

    /**
     * Moshi refuses to build reflective adapters for Android platform classes such as Uri, so the
     * Moshi instance must have one registered.
     */
    private val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter(Uri::class.java, emptySet(),
        "cutoutUri")

    @Volatile
    private var constructorRef: Constructor<OverlayDetails>? = null

    /**
     * The builder capacity of 36 matches the exact length of the resulting string.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("OverlayDetails").append(')')
    }

    /**
     * Each field is parsed into a local that starts null. Required fields reject an explicit JSON
     * null at once with unexpectedNull and reject an absent key later with missingProperty. If a
     * key repeats, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): OverlayDetails {
        var text: String? = null
        var type: OverlayType? = null
        var nameKey: String? = null
        var centerPositionX: Double? = null
        var centerPositionY: Double? = null
        var color: Int? = null
        var fontName: String? = null
        var fontPointSize: Double? = null
        var textAlignment: String? = null
        var lineHeightMultiple: Double? = null
        var height: Double? = null
        var width: Double? = null
        var transformA: Double? = null
        var transformB: Double? = null
        var transformC: Double? = null
        var transformD: Double? = null
        var shadowOn: Boolean? = null
        var shadowRadiusInternal: Double? = null
        var shadowColor: Int? = null
        var shadowOpacity: Double? = null
        var shadowOffsetWidthInternal: Double? = null
        var shadowOffsetHeightInternal: Double? = null
        var cutoutId: Long? = null
        var cutoutUri: Uri? = null
        var filter: String? = null
        // Starts with every bit set; bits 9, 22, 23 and 24 line up with the constructor positions
        // of lineHeightMultiple, cutoutId, cutoutUri and filter, and each is cleared when its key
        // is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 for any other
            // key.
            when (reader.selectName(options)) {
                -1 -> {
                    // With the reader's failOnUnknown enabled, skipName throws instead of
                    // skipping, so unknown keys become errors.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> text = nullableStringAdapter.fromJson(reader)
                1 -> {
                    // Only an explicit JSON null fails here; a missing type key is caught when the
                    // object is built.
                    type = overlayTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                }
                2 -> nameKey = nullableStringAdapter.fromJson(reader)
                3 -> centerPositionX = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("centerPositionX", "center_position_x", reader)
                4 -> centerPositionY = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("centerPositionY", "center_position_y", reader)
                5 -> color = intAtHexColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color",
                    "color", reader)
                6 -> fontName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontName",
                    "font_name", reader)
                7 -> fontPointSize = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("fontPointSize", "font_point_size", reader)
                8 -> textAlignment = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("textAlignment", "text_alignment", reader)
                // Bit 9 is 0x200, so 0x200.inv() clears just that bit and leaves the others.
                9 -> {
                    lineHeightMultiple = nullableDoubleAdapter.fromJson(reader)
                    // A decoded null still means the value was present, so clear the mask bit.
                    mask0 = mask0 and (0x200.inv())
                }
                10 -> height = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
                    "height", reader)
                11 -> width = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width",
                    "width", reader)
                12 -> transformA = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("transformA", "transform_a", reader)
                13 -> transformB = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("transformB", "transform_b", reader)
                14 -> transformC = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("transformC", "transform_c", reader)
                15 -> transformD = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("transformD", "transform_d", reader)
                // These shadow fields have no mask bit, so an absent key and an explicit null both
                // reach OverlayDetails as null.
                16 -> shadowOn = nullableBooleanAtIntToBooleanAdapter.fromJson(reader)
                17 -> shadowRadiusInternal = nullableDoubleAdapter.fromJson(reader)
                18 -> shadowColor = nullableIntAtHexColorAdapter.fromJson(reader)
                19 -> shadowOpacity = nullableDoubleAdapter.fromJson(reader)
                20 -> shadowOffsetWidthInternal = nullableDoubleAdapter.fromJson(reader)
                21 -> shadowOffsetHeightInternal = nullableDoubleAdapter.fromJson(reader)
                22 -> {
                    cutoutId = nullableLongAdapter.fromJson(reader)
                    // 0xffbfffff is every bit except bit 22 (0x400000), so this marks cutoutId as
                    // present.
                    mask0 = mask0 and (0xffbfffff.toInt())
                }
                23 -> {
                    cutoutUri = nullableUriAdapter.fromJson(reader)
                    // Clears bit 23 (0x800000) for cutoutUri.
                    mask0 = mask0 and (0xff7fffff.toInt())
                }
                24 -> {
                    filter = nullableStringAdapter.fromJson(reader)
                    // Clears bit 24 (0x1000000) for filter.
                    mask0 = mask0 and (0xfeffffff.toInt())
                }
            }
        }
        // Consumes the closing brace so the reader is positioned after this object for whatever
        // the caller reads next.
        reader.endObject()
        // 0xfe3ffdff is -1 with bits 9, 22, 23 and 24 cleared. For example, if
        // line_height_multiple and filter are present but cutout_id and cutout_url are absent, the
        // mask is 0xfefffdff. The else branch then runs, and bits 22 and 23 tell the constructor
        // to use its defaults for cutoutId and cutoutUri. On both branches required fields are
        // checked in argument order, so the first missing one in that order is the one reported.
        if (mask0 == 0xfe3ffdff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return OverlayDetails(
                text = text,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                nameKey = nameKey,
                centerPositionX = centerPositionX ?:
                    throw Util.missingProperty("centerPositionX", "center_position_x", reader),
                centerPositionY = centerPositionY ?:
                    throw Util.missingProperty("centerPositionY", "center_position_y", reader),
                color = color ?: throw Util.missingProperty("color", "color", reader),
                fontName = fontName ?: throw Util.missingProperty("fontName", "font_name", reader),
                fontPointSize = fontPointSize ?:
                    throw Util.missingProperty("fontPointSize", "font_point_size", reader),
                textAlignment = textAlignment ?:
                    throw Util.missingProperty("textAlignment", "text_alignment", reader),
                lineHeightMultiple = lineHeightMultiple,
                height = height ?: throw Util.missingProperty("height", "height", reader),
                width = width ?: throw Util.missingProperty("width", "width", reader),
                transformA = transformA ?:
                    throw Util.missingProperty("transformA", "transform_a", reader),
                transformB = transformB ?:
                    throw Util.missingProperty("transformB", "transform_b", reader),
                transformC = transformC ?:
                    throw Util.missingProperty("transformC", "transform_c", reader),
                transformD = transformD ?:
                    throw Util.missingProperty("transformD", "transform_d", reader),
                shadowOn = shadowOn,
                shadowRadiusInternal = shadowRadiusInternal,
                shadowColor = shadowColor,
                shadowOpacity = shadowOpacity,
                shadowOffsetWidthInternal = shadowOffsetWidthInternal,
                shadowOffsetHeightInternal = shadowOffsetHeightInternal,
                cutoutId = cutoutId,
                cutoutUri = cutoutUri,
                filter = filter
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OverlayDetails> = this.constructorRef ?:
            OverlayDetails::class.java.getDeclaredConstructor(String::class.java, OverlayType::class.java, String::class.java, Double::class.java, Double::class.java, Int::class.java, String::class.java, Double::class.java, String::class.java, Double::class.javaObjectType, Double::class.java, Double::class.java, Double::class.java, Double::class.java, Double::class.java, Double::class.java, Boolean::class.javaObjectType, Double::class.javaObjectType, Int::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Long::class.javaObjectType, Uri::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The cached constructor's parameter list mirrors OverlayDetails: primitive classes
            // for non-null numbers, object types for nullable ones, then the Int mask and the
            // marker type. Changing a property's type or nullability means updating that list, or
            // getDeclaredConstructor throws NoSuchMethodException. Exceptions from OverlayDetails
            // arrive here wrapped in InvocationTargetException, unlike on the direct branch.
            return localConstructor.newInstance(
                /* text = */text,
                /* type = */type ?: throw Util.missingProperty("type", "type",
                reader),
                /* nameKey = */nameKey,
                /* centerPositionX = */centerPositionX ?: throw
                Util.missingProperty("centerPositionX", "center_position_x", reader),
                /* centerPositionY = */centerPositionY ?: throw
                Util.missingProperty("centerPositionY", "center_position_y", reader),
                /* color = */color ?: throw Util.missingProperty("color", "color", reader),
                /* fontName = */fontName ?: throw Util.missingProperty("fontName",
                "font_name", reader),
                /* fontPointSize = */fontPointSize ?: throw Util.missingProperty("fontPointSize",
                "font_point_size", reader),
                /* textAlignment = */textAlignment ?: throw
                Util.missingProperty("textAlignment", "text_alignment", reader),
                /* lineHeightMultiple = */lineHeightMultiple,
                /* height = */height ?: throw Util.missingProperty("height", "height",
                reader),
                /* width = */width ?: throw Util.missingProperty("width", "width", reader),
                /* transformA = */transformA ?: throw Util.missingProperty("transformA",
                "transform_a", reader),
                /* transformB = */transformB ?: throw Util.missingProperty("transformB",
                "transform_b", reader),
                /* transformC = */transformC ?: throw Util.missingProperty("transformC",
                "transform_c", reader),
                /* transformD = */transformD ?: throw Util.missingProperty("transformD",
                "transform_d", reader),
                /* shadowOn = */shadowOn,
                /* shadowRadiusInternal = */shadowRadiusInternal,
                /* shadowColor = */shadowColor,
                /* shadowOpacity = */shadowOpacity,
                /* shadowOffsetWidthInternal = */shadowOffsetWidthInternal,
                /* shadowOffsetHeightInternal = */shadowOffsetHeightInternal,
                /* cutoutId = */cutoutId,
                /* cutoutUri = */cutoutUri,
                /* filter = */filter,
                /* mask0 = */mask0,
                /* constructorMarker = */null)
        }
    }

    /**
     * Uses the same keys and delegate adapters as fromJson, in the order of options. Nullable
     * properties are handed to their adapters as null. Whether a null key then appears follows the
     * writer's serializeNulls setting. When a null is dropped, a later read gives the four
     * mask-tracked fields their defaults rather than null.
     */
    override fun toJson(writer: JsonWriter, value_: OverlayDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("type")
        overlayTypeAdapter.toJson(writer, value_.type)
        writer.name("name_key")
        nullableStringAdapter.toJson(writer, value_.nameKey)
        writer.name("center_position_x")
        doubleAdapter.toJson(writer, value_.centerPositionX)
        writer.name("center_position_y")
        doubleAdapter.toJson(writer, value_.centerPositionY)
        writer.name("color")
        intAtHexColorAdapter.toJson(writer, value_.color)
        writer.name("font_name")
        stringAdapter.toJson(writer, value_.fontName)
        writer.name("font_point_size")
        doubleAdapter.toJson(writer, value_.fontPointSize)
        writer.name("text_alignment")
        stringAdapter.toJson(writer, value_.textAlignment)
        writer.name("line_height_multiple")
        nullableDoubleAdapter.toJson(writer, value_.lineHeightMultiple)
        writer.name("height")
        doubleAdapter.toJson(writer, value_.height)
        writer.name("width")
        doubleAdapter.toJson(writer, value_.width)
        writer.name("transform_a")
        doubleAdapter.toJson(writer, value_.transformA)
        writer.name("transform_b")
        doubleAdapter.toJson(writer, value_.transformB)
        writer.name("transform_c")
        doubleAdapter.toJson(writer, value_.transformC)
        writer.name("transform_d")
        doubleAdapter.toJson(writer, value_.transformD)
        writer.name("shadow_on")
        nullableBooleanAtIntToBooleanAdapter.toJson(writer, value_.shadowOn)
        writer.name("shadow_radius")
        nullableDoubleAdapter.toJson(writer, value_.shadowRadiusInternal)
        writer.name("shadow_color")
        nullableIntAtHexColorAdapter.toJson(writer, value_.shadowColor)
        writer.name("shadow_opacity")
        nullableDoubleAdapter.toJson(writer, value_.shadowOpacity)
        writer.name("shadow_offset_width")
        nullableDoubleAdapter.toJson(writer, value_.shadowOffsetWidthInternal)
        writer.name("shadow_offset_height")
        nullableDoubleAdapter.toJson(writer, value_.shadowOffsetHeightInternal)
        writer.name("cutout_id")
        nullableLongAdapter.toJson(writer, value_.cutoutId)
        writer.name("cutout_url")
        // The property cutoutUri is written under the key cutout_url, matching the read side.
        nullableUriAdapter.toJson(writer, value_.cutoutUri)
        writer.name("filter")
        nullableStringAdapter.toJson(writer, value_.filter)
        writer.endObject()
    }
}
