/*
 * Reads and writes BackdropCategory as a JSON object for Moshi. The constructor fetches one
 * delegate adapter per value type from the given Moshi instance, and fromJson and toJson route
 * every field through them. Reading collects each key into a nullable local, then builds the data
 * class only after the whole object is consumed. Writing emits all eight keys in a fixed order.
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

class BackdropCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BackdropCategory>() {
  /**
   * Index order here must match the when branches in fromJson: selectName returns a key's position
   * in this list, so "image_url" gives 3, and any key not listed gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "name_key",
      "image_filename", "image_url", "image_time_modified", "time_modified", "time_created",
      "backdrops")

  /**
   * The trailing name only labels Moshi's error if no adapter is found; the same string adapter
   * serves all three string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(),
      "imageUri")

  /**
   * Looked up with the SecondsSinceEpoch qualifier, so the three timestamp fields share whatever
   * DateTime adapter Moshi has registered for it rather than a plain DateTime one.
   */
  private val dateTimeAtSecondsSinceEpochAdapter: JsonAdapter<DateTime> =
      moshi.adapter(DateTime::class.java, setOf(SecondsSinceEpoch()), "imageTimeModified")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "backdrops")

  override fun toString(): String {
    return "GeneratedJsonAdapter(BackdropCategory)"
  }

  override fun fromJson(reader: JsonReader): BackdropCategory {
    reader.beginObject()
    // A null here means the key has not been seen yet; a key that appears twice simply overwrites
    // the earlier value.
    var nameVar: String? = null
    var nameKeyVar: String? = null
    var imageFilenameVar: String? = null
    var imageUriVar: Uri? = null
    var imageTimeModifiedVar: DateTime? = null
    var timeModifiedVar: DateTime? = null
    var timeCreatedVar: DateTime? = null
    var backdropsVar: List<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed together with their value so the reader stays aligned on the
          // next name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails at once with unexpectedNull, naming both the Kotlin
          // property and the JSON key.
          nameVar = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name",
              reader)
        }
        1 -> {
          nameKeyVar = stringAdapter.fromJson(reader) ?: throw unexpectedNull("nameKey",
              "name_key", reader)
        }
        2 -> {
          imageFilenameVar = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
              "imageFilename", "image_filename", reader)
        }
        3 -> {
          imageUriVar = uriAdapter.fromJson(reader) ?: throw unexpectedNull("imageUri",
              "image_url", reader)
        }
        4 -> {
          imageTimeModifiedVar = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?: throw unexpectedNull(
              "imageTimeModified", "image_time_modified", reader)
        }
        5 -> {
          timeModifiedVar = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?: throw unexpectedNull(
              "timeModified", "time_modified", reader)
        }
        6 -> {
          timeCreatedVar = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?: throw unexpectedNull(
              "timeCreated", "time_created", reader)
        }
        7 -> {
          backdropsVar = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("backdrops",
              "backdrops", reader)
        }
      }
    }
    // Absent keys are only detected after the object is closed: any local still null throws
    // missingProperty, so all eight keys are required.
    reader.endObject()
    return BackdropCategory(
        name = nameVar ?: throw missingProperty("name", "name", reader),
        nameKey = nameKeyVar ?: throw missingProperty("nameKey", "name_key", reader),
        imageFilename = imageFilenameVar ?: throw missingProperty("imageFilename", "image_filename", reader),
        imageUri = imageUriVar ?: throw missingProperty("imageUri", "image_url", reader),
        imageTimeModified = imageTimeModifiedVar ?: throw missingProperty("imageTimeModified",
        "image_time_modified", reader), timeModified =
        timeModifiedVar ?: throw missingProperty("timeModified", "time_modified", reader),
        timeCreated = timeCreatedVar ?: throw missingProperty("timeCreated", "time_created", reader), backdrops
        = backdropsVar ?: throw missingProperty("backdrops", "backdrops", reader))
  }

  override fun toJson(writer: JsonWriter, value_: BackdropCategory?) {
    // Null input is rejected; callers needing nullable output must use the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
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
    dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.imageTimeModified)
    writer.name("time_modified")
    dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeModified)
    writer.name("time_created")
    dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeCreated)
    // Written keys match the names fromJson looks for, so this output has the shape fromJson
    // reads.
    writer.name("backdrops")
    listOfStringAdapter.toJson(writer, value_.backdrops)
    writer.endObject()
  }
}
