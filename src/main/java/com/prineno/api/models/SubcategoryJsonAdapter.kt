/*
 * Reads and writes Subcategory as a JSON object with the keys name, name_key, time_modified,
 * time_created and overlays, handing each value to an adapter built once from the Moshi instance.
 * fromJson gathers values into locals and uses a bitmask to record whether overlays appeared. It
 * then builds the object directly, or through Subcategory's synthetic defaults constructor, which
 * is cached in constructorRef.
 */
package com.prineno.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.prineno.api.adapters.SecondsSinceEpoch
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class SubcategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Subcategory>() {
  /**
   * The order of these keys fixes the indexes that selectName returns, so the branches in fromJson
   * depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "name_key",
      "time_modified", "time_created", "overlays")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Both timestamp fields share this adapter; the SecondsSinceEpoch qualifier makes Moshi use the
   * adapter registered for that annotation rather than a plain DateTime one.
   */
  private val dateTimeAtSecondsSinceEpochAdapter: JsonAdapter<DateTime> =
      moshi.adapter(DateTime::class.java,
      setOf(SecondsSinceEpoch()), "timeModified")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "overlays")

  /**
   * Filled lazily on the first read that lacks overlays; volatile so other threads see the cached
   * constructor, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Subcategory>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Subcategory)"

  override fun fromJson(reader: JsonReader): Subcategory {
    var name: String? = null
    var nameKey: String? = null
    var timeModified: DateTime? = null
    var timeCreated: DateTime? = null
    var overlays: List<String>? = null
    // Bit 4 is cleared once "overlays" has been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any other key; a JSON null in a
      // required field throws at once, before the missing-property checks.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> nameKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameKey",
            "name_key", reader)
        2 -> timeModified = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timeModified", "time_modified", reader)
        3 -> timeCreated = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timeCreated", "time_created", reader)
        4 -> {
          overlays = nullableListOfStringAdapter.fromJson(reader)
          // Example: -1 is 0xffffffff, and ANDing it with 0xffffffef clears only bit 4, which
          // yields exactly the value tested after the loop.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bit 4 is the only bit cleared in fromJson, so this test means overlays was present, even if
    // its value was null.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Subcategory(
          name = name ?: throw Util.missingProperty("name", "name", reader),
          nameKey = nameKey ?: throw Util.missingProperty("nameKey", "name_key", reader),
          timeModified = timeModified ?: throw Util.missingProperty("timeModified", "time_modified",
              reader),
          timeCreated = timeCreated ?: throw Util.missingProperty("timeCreated", "time_created",
              reader),
          overlays = overlays
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Subcategory> = this.constructorRef ?:
          Subcategory::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          DateTime::class.java, DateTime::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // With bit 4 still set, mask0 tells the synthetic constructor to use Subcategory's default
      // for overlays; absent required fields still throw missingProperty.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          nameKey ?: throw Util.missingProperty("nameKey", "name_key", reader),
          timeModified ?: throw Util.missingProperty("timeModified", "time_modified", reader),
          timeCreated ?: throw Util.missingProperty("timeCreated", "time_created", reader),
          overlays,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Subcategory?) {
    // Only non-null values are accepted; nullable use needs nullSafe. The keys are written in the
    // same order as options.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("name_key")
    stringAdapter.toJson(writer, value_.nameKey)
    writer.name("time_modified")
    dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeModified)
    writer.name("time_created")
    dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeCreated)
    writer.name("overlays")
    nullableListOfStringAdapter.toJson(writer, value_.overlays)
    writer.endObject()
  }
}
