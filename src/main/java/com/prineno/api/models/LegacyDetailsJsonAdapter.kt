/*
 * Converts LegacyDetails to and from JSON with Moshi's streaming API, where no property is
 * required. Reading gathers values into nullable locals in any key order and builds the object
 * after the closing brace, so an absent key simply stays null. Two delegate adapters, resolved
 * once in the constructor, serve all six properties: one for strings, shared by five fields, and
 * one for Size.
 */
package com.prineno.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LegacyDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<LegacyDetails>() {
  /**
   * Indices follow this order: platform is 0, canvas_size is 1, and so on through filter at 5,
   * matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("platform", "canvas_size",
      "app_version", "device_name", "device_version", "filter")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "platform")

  private val nullableSizeAdapter: JsonAdapter<Size?> = moshi.adapter(Size::class.java, setOf(),
      "canvasSize")

  /**
   * Capacity 35 is the exact result length: 21 characters for the prefix, 13 for LegacyDetails and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LegacyDetails").append(')') }

  override fun fromJson(reader: JsonReader): LegacyDetails {
    var platform: String? = null
    var canvasSize: Size? = null
    var appVersion: String? = null
    var deviceName: String? = null
    var deviceVersion: String? = null
    var filter: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Whatever the delegate returns, including null, is stored without any check, and a repeated
      // key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> platform = nullableStringAdapter.fromJson(reader)
        1 -> canvasSize = nullableSizeAdapter.fromJson(reader)
        2 -> appVersion = nullableStringAdapter.fromJson(reader)
        3 -> deviceName = nullableStringAdapter.fromJson(reader)
        4 -> deviceVersion = nullableStringAdapter.fromJson(reader)
        5 -> filter = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LegacyDetails(
        platform = platform,
        canvasSize = canvasSize,
        appVersion = appVersion,
        deviceName = deviceName,
        deviceVersion = deviceVersion,
        filter = filter
    )
  }

  override fun toJson(writer: JsonWriter, value_: LegacyDetails?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Properties are written in the same order as the options list, and a null value is passed on
    // to its adapter rather than skipped here.
    writer.beginObject()
    writer.name("platform")
    nullableStringAdapter.toJson(writer, value_.platform)
    writer.name("canvas_size")
    nullableSizeAdapter.toJson(writer, value_.canvasSize)
    writer.name("app_version")
    nullableStringAdapter.toJson(writer, value_.appVersion)
    writer.name("device_name")
    nullableStringAdapter.toJson(writer, value_.deviceName)
    writer.name("device_version")
    nullableStringAdapter.toJson(writer, value_.deviceVersion)
    writer.name("filter")
    nullableStringAdapter.toJson(writer, value_.filter)
    writer.endObject()
  }
}
