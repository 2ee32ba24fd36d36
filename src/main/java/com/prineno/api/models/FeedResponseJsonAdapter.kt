/*
 * Converts FeedResponse to and from JSON using Moshi's streaming reader and writer. The
 * constructor resolves one delegate adapter per property type, carrying the same qualifiers as the
 * model, and both directions hand each value to those delegates. Reading gathers values into
 * nullable locals in any key order and builds the object only after the closing brace.
 */
package com.prineno.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.prineno.api.adapters.SecondsSinceEpoch
import com.prineno.api.adapters.SkipBadElements
import org.joda.time.DateTime

class FeedResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FeedResponse>() {
  /**
   * The order of these keys fixes the indices that selectName returns below: time_generated is 0
   * and feed is 3, and a key not in this list gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("time_generated",
      "time_modified", "version", "feed")

  /**
   * Both timestamp properties share this adapter; the SecondsSinceEpoch qualifier makes Moshi
   * return the adapter registered for that annotation, and construction fails if none is
   * registered.
   */
  private val dateTimeAtSecondsSinceEpochAdapter:
      JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java, setOf(SecondsSinceEpoch()),
      "timeGenerated")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "version")

  private val listOfFeedItemAtSkipBadElementsAdapter: JsonAdapter<List<FeedItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FeedItem::class.java),
      setOf(SkipBadElements()), "feed")

  /**
   * Capacity 34 is the exact length of the result: 21 characters for the prefix, 12 for
   * FeedResponse and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("FeedResponse").append(')') }

  override fun fromJson(reader: JsonReader): FeedResponse {
    var timeGenerated: DateTime? = null
    var timeModified: DateTime? = null
    var version: String? = null
    var feed: List<FeedItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins; an explicit JSON
      // null for any of the four keys throws at once.
      when (reader.selectName(options)) {
        0 -> timeGenerated = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timeGenerated", "time_generated", reader)
        1 -> timeModified = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timeModified", "time_modified", reader)
        2 -> version = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("version", "version", reader)
        3 -> feed = listOfFeedItemAtSkipBadElementsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("feed", "feed", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required properties are checked only here, after the whole object is consumed, so keys may
    // arrive in any order but any key that never appeared throws.
    reader.endObject()
    return FeedResponse(
        timeGenerated = timeGenerated ?: throw Util.missingProperty("timeGenerated",
            "time_generated", reader),
        timeModified = timeModified ?: throw Util.missingProperty("timeModified", "time_modified",
            reader),
        version = version ?: throw Util.missingProperty("version", "version", reader),
        feed = feed ?: throw Util.missingProperty("feed", "feed", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FeedResponse?) {
    // Writing null is rejected; a caller that needs a JSON null must use the nullSafe wrapper,
    // which handles null before this method runs.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in this fixed order, regardless of the order they were read in.
    writer.beginObject()
    writer.name("time_generated")
    dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeGenerated)
    writer.name("time_modified")
    dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeModified)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("feed")
    listOfFeedItemAtSkipBadElementsAdapter.toJson(writer, value_.feed)
    writer.endObject()
  }
}
