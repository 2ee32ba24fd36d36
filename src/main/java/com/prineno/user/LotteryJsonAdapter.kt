/*
 * Converts Lottery objects to and from a JSON object with the boolean fields "active_subscription"
 * and "lottery". While reading, a bit mask records which fields that have defaults were present.
 * If all of them were present, Lottery's constructor is called directly. Otherwise a
 * defaults-aware constructor is found once by reflection, cached, and given the mask. Writing
 * always emits both fields.
 */
package com.prineno.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LotteryJsonAdapter(moshi: Moshi) : JsonAdapter<Lottery>() {
  private val options: JsonReader.Options = JsonReader.Options.of("active_subscription", "lottery")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasActiveSubscription")

  @Volatile
  private var constructorRef: Constructor<Lottery>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Lottery)"

  override fun fromJson(reader: JsonReader): Lottery {
    var hasActiveSubscription: Boolean? = false
    var lottery: Boolean? = null
    // All bits set means no defaultable field has been seen yet; bit 0 stands for
    // active_subscription.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          hasActiveSubscription = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("hasActiveSubscription", "active_subscription", reader)

          // Clearing bit 0 marks active_subscription as supplied, so Lottery's default for it is
          // not used.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          lottery = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("lottery", "lottery", reader)
        }
      }
    }
    reader.endObject()
    // For example, {"active_subscription":true,"lottery":false} leaves the mask at 0xfffffffe and
    // takes this direct path, while {"lottery":true} keeps -1 and uses reflection.
    if (mask0 == 0xfffffffe.toInt()) {
      return Lottery(
          hasActiveSubscription = hasActiveSubscription as Boolean,
          lottery = lottery ?: throw Util.missingProperty("lottery", "lottery", reader)
      )
    } else {
      // The reflective lookup runs once, and the volatile field lets other threads reuse the
      // cached constructor.
      val localConstructor = this.constructorRef ?:
          Lottery::class.java.getDeclaredConstructor(
              Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // When bit 0 is still set, the false passed here is ignored and Lottery's own default
      // applies; a missing lottery field throws instead.
      return localConstructor.newInstance(hasActiveSubscription, lottery ?:
          throw Util.missingProperty("lottery", "lottery", reader), mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Lottery?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("active_subscription")
    booleanAdapter.toJson(writer, value_.hasActiveSubscription)
    writer.name("lottery")
    booleanAdapter.toJson(writer, value_.lottery)
    writer.endObject()
  }
}
