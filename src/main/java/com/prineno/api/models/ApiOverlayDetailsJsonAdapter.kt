/*
 * Converts between JSON objects and ApiOverlayDetails in both directions using Moshi. The
 * constructor resolves one delegate adapter per value kind from the given Moshi instance, and
 * fromJson and toJson both use them. fromJson reads keys in any order into nullable locals and
 * only then builds the model, throwing if a required value is absent or null. toJson writes every
 * property under fixed keys. Some JSON keys differ from the property names (overlayKey to nameKey,
 * positionX to centerPositionX, cutoutUrl to cutoutUri), and both directions keep those pairings.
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

@Suppress("UNUSED_PARAMETER", "ArrayInDataClass", "RedundantVisibilityModifier", "SpellCheckingInspection", "SpellCheckingInspection", "SpellCheckingInspection", "SpellCheckingInspection")
public class ApiOverlayDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOverlayDetails>() {
  /**
   * The capacity of 39 matches the finished text: 21 characters of prefix with the parenthesis, 17
   * for the type name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ApiOverlayDetails").append(')')
    }


  /**
   * The position of each name here is the index that selectName returns, so the branch numbers in
   * fromJson must follow this order. For example, "shadowOn" sits at index 15. Inserting or
   * reordering a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text",
      "overlayKey", "type", "positionX", "positionY", "color", "fontName", "fontPointSize",
      "textAlignment", "height", "width", "transformA", "transformB", "transformC", "transformD",
      "shadowOn", "shadowRadius", "shadowColor", "shadowOpacity", "shadowOffsetWidth",
      "shadowOffsetHeight", "cutoutId", "cutoutUrl")

  /**
   * This delegate is shared by text and overlayKey, the two optional strings. Both may be absent
   * or explicitly null in the JSON.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "text")

  private val overlayTypeAdapter: JsonAdapter<OverlayType> =
      moshi.adapter(OverlayType::class.java, emptySet(), "type")

  /**
   * One adapter serves every Double property. The name passed in is used only in lookup
   * diagnostics, so reusing the centerPositionX name for all of them does not affect parsing.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.java, emptySet(), "centerPositionX")

  /**
   * It is looked up with the HexColor qualifier, so Moshi returns the adapter registered for that
   * annotation rather than the plain Int one. color and shadowColor both go through it.
   */
  private val intAtHexColorAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, setOf(HexColor()), "color")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "fontName")

  /**
   * shadowOn is read and written through the adapter registered for the IntToBoolean qualifier,
   * not the default Boolean adapter.
   */
  private val booleanAtIntToBooleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, setOf(IntToBoolean()), "shadowOn")

  /**
   * javaObjectType requests the boxed Long, so the adapter can carry null for a missing cutoutId.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "cutoutId")

  /**
   * Resolving Uri depends on an adapter for it being registered with the Moshi instance passed in.
   * Otherwise construction fails here rather than at parse time.
   */
  private val nullableUriAdapter: JsonAdapter<Uri?> =
      moshi.adapter(Uri::class.java, emptySet(), "cutoutUri")

  public override fun fromJson(reader: JsonReader): ApiOverlayDetails {
    // Each local starts as null, which means "not seen yet". That lets the final constructor call
    // tell a missing required key apart from a parsed value.
    var text: String? = null
    var overlayKey: String? = null
    var type: OverlayType? = null
    var positionX: Double? = null
    var positionY: Double? = null
    var color: Int? = null
    var fontName: String? = null
    var fontPointSize: Double? = null
    var textAlignment: String? = null
    var height: Double? = null
    var width: Double? = null
    var transformA: Double? = null
    var transformB: Double? = null
    var transformC: Double? = null
    var transformD: Double? = null
    var shadowOn: Boolean? = null
    var shadowRadius: Double? = null
    var shadowColor: Int? = null
    var shadowOpacity: Double? = null
    var shadowOffsetWidth: Double? = null
    var shadowOffsetHeight: Double? = null
    var cutoutId: Long? = null
    var cutoutUri: Uri? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next key against the options table and returns its index, or -1 for
      // a name outside it. A key that appears twice simply overwrites the earlier value.
      when (reader.selectName(options)) {
        // An explicit JSON null is accepted here and leaves text null, just as an absent key does.
        0 -> text = nullableStringAdapter.fromJson(reader)
        1 -> overlayKey = nullableStringAdapter.fromJson(reader)
        // Required fields fail fast. A present but null value throws at once, naming both the
        // property and the JSON key, instead of waiting for the missing-property check.
        2 -> {
          type = overlayTypeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("type", "type", reader)
        }
        3 -> {
          positionX = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("centerPositionX", "positionX", reader)
        }
        4 -> {
          positionY = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("centerPositionY", "positionY", reader)
        }
        5 -> {
          color = intAtHexColorAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("color", "color", reader)
        }
        6 -> {
          fontName = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("fontName", "fontName", reader)
        }
        7 -> {
          fontPointSize = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("fontPointSize", "fontPointSize", reader)
        }
        8 -> {
          textAlignment = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("textAlignment", "textAlignment", reader)
        }
        9 -> {
          height = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("height", "height", reader)
        }
        10 -> {
          width = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("width", "width", reader)
        }
        11 -> {
          transformA = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("transformA", "transformA", reader)
        }
        12 -> {
          transformB = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("transformB", "transformB", reader)
        }
        13 -> {
          transformC = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("transformC", "transformC", reader)
        }
        14 -> {
          transformD = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("transformD", "transformD", reader)
        }
        // A JSON null for shadowOn throws here regardless of what the IntToBoolean adapter would
        // convert.
        15 -> {
          shadowOn = booleanAtIntToBooleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("shadowOn", "shadowOn", reader)
        }
        16 -> {
          shadowRadius = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("shadowRadius", "shadowRadius", reader)
        }
        17 -> {
          shadowColor = intAtHexColorAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("shadowColor", "shadowColor", reader)
        }
        18 -> {
          shadowOpacity = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("shadowOpacity", "shadowOpacity", reader)
        }
        19 -> {
          shadowOffsetWidth = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("shadowOffsetWidth", "shadowOffsetWidth", reader)
        }
        20 -> {
          shadowOffsetHeight = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("shadowOffsetHeight", "shadowOffsetHeight", reader)
        }
        // cutoutId and cutoutUri are optional, so null or absent values pass straight into the
        // model without a check.
        21 -> cutoutId = nullableLongAdapter.fromJson(reader)
        // This branch is reached by the JSON key "cutoutUrl", the last entry in the options table.
        22 -> cutoutUri = nullableUriAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped so the reader is positioned at the next
          // key. Skipping only the name would desynchronize the loop.
          reader.skipValue()
        }
      }
    }
    // endObject is called before any missing-property check, so a missing field is reported only
    // after the whole object has been consumed.
    reader.endObject()
    // Each required local is checked with missingProperty, which throws when its key never
    // appeared. For example, an object without "width" reaches here with width still null and
    // fails on that line.
    return ApiOverlayDetails(
        text = text,
        nameKey = overlayKey,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        centerPositionX = positionX ?: throw Util.missingProperty("centerPositionX", "positionX",
            reader),
        centerPositionY = positionY ?: throw Util.missingProperty("centerPositionY", "positionY",
            reader),
        color = color ?: throw Util.missingProperty("color", "color", reader),
        fontName = fontName ?: throw Util.missingProperty("fontName", "fontName", reader),
        fontPointSize = fontPointSize ?: throw Util.missingProperty("fontPointSize", "fontPointSize",
            reader),
        textAlignment = textAlignment ?: throw Util.missingProperty("textAlignment", "textAlignment",
            reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        transformA = transformA ?: throw Util.missingProperty("transformA", "transformA", reader),
        transformB = transformB ?: throw Util.missingProperty("transformB", "transformB", reader),
        transformC = transformC ?: throw Util.missingProperty("transformC", "transformC", reader),
        transformD = transformD ?: throw Util.missingProperty("transformD", "transformD", reader),
        shadowOn = shadowOn ?: throw Util.missingProperty("shadowOn", "shadowOn", reader),
        shadowRadius = shadowRadius ?: throw Util.missingProperty("shadowRadius", "shadowRadius",
            reader),
        shadowColor = shadowColor ?: throw Util.missingProperty("shadowColor", "shadowColor", reader),
        shadowOpacity = shadowOpacity ?: throw Util.missingProperty("shadowOpacity", "shadowOpacity",
            reader),
        shadowOffsetWidth = shadowOffsetWidth ?: throw Util.missingProperty("shadowOffsetWidth",
            "shadowOffsetWidth", reader),
        shadowOffsetHeight = shadowOffsetHeight ?: throw Util.missingProperty("shadowOffsetHeight",
            "shadowOffsetHeight", reader),
        cutoutId = cutoutId,
        cutoutUri = cutoutUri
    )
  }

  /**
   * A null value is rejected rather than written as JSON null. Callers that need null support must
   * wrap this adapter in nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: ApiOverlayDetails?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in a fixed order whether or not its value is null. How a null cutoutId,
    // cutoutUri, text or overlayKey appears in the output follows the writer's own null settings.
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("overlayKey")
    nullableStringAdapter.toJson(writer, value_.nameKey)
    writer.name("type")
    overlayTypeAdapter.toJson(writer, value_.type)
    writer.name("positionX")
    doubleAdapter.toJson(writer, value_.centerPositionX)
    writer.name("positionY")
    doubleAdapter.toJson(writer, value_.centerPositionY)
    writer.name("color")
    intAtHexColorAdapter.toJson(writer, value_.color)
    writer.name("fontName")
    stringAdapter.toJson(writer, value_.fontName)
    writer.name("fontPointSize")
    doubleAdapter.toJson(writer, value_.fontPointSize)
    writer.name("textAlignment")
    stringAdapter.toJson(writer, value_.textAlignment)
    writer.name("height")
    doubleAdapter.toJson(writer, value_.height)
    writer.name("width")
    doubleAdapter.toJson(writer, value_.width)
    writer.name("transformA")
    doubleAdapter.toJson(writer, value_.transformA)
    writer.name("transformB")
    doubleAdapter.toJson(writer, value_.transformB)
    writer.name("transformC")
    doubleAdapter.toJson(writer, value_.transformC)
    writer.name("transformD")
    doubleAdapter.toJson(writer, value_.transformD)
    writer.name("shadowOn")
    booleanAtIntToBooleanAdapter.toJson(writer, value_.shadowOn)
    writer.name("shadowRadius")
    doubleAdapter.toJson(writer, value_.shadowRadius)
    writer.name("shadowColor")
    intAtHexColorAdapter.toJson(writer, value_.shadowColor)
    writer.name("shadowOpacity")
    doubleAdapter.toJson(writer, value_.shadowOpacity)
    writer.name("shadowOffsetWidth")
    doubleAdapter.toJson(writer, value_.shadowOffsetWidth)
    writer.name("shadowOffsetHeight")
    doubleAdapter.toJson(writer, value_.shadowOffsetHeight)
    writer.name("cutoutId")
    nullableLongAdapter.toJson(writer, value_.cutoutId)
    // This uses the key "cutoutUrl" to match what fromJson reads, so a written object parses back
    // to the same cutoutUri.
    writer.name("cutoutUrl")
    nullableUriAdapter.toJson(writer, value_.cutoutUri)
    writer.endObject()
  }
}
