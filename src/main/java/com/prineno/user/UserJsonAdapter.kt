/*
 * Reads and writes User as a JSON object with snake_case keys, passing each field to a Moshi
 * adapter that is resolved once when this adapter is built. fromJson gathers fields into locals
 * while a bit mask records which defaulted fields appeared. If all of them appeared it calls the
 * User constructor directly; otherwise it calls the defaults constructor by reflection, so User's
 * own defaults fill the gaps. toJson writes every field back under the same keys. The reflective
 * constructor is looked up on first need and cached in a volatile field shared by all calls.
 */
package com.prineno.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.prineno.api.adapters.MillisSinceEpoch
import com.prineno.api.adapters.SkipBadElements
import com.prineno.api.models.Cutout
import com.prineno.api.models.Photo
import org.joda.time.DateTime
import java.lang.reflect.Constructor

internal class UserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<User>() {
  /**
   * Each key's position in this table is the index that selectName returns, and the when branches
   * in fromJson match on it, so reordering keys here without renumbering those branches would send
   * values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "email", "access_token",
      "active_subscription", "lottery", "lifetime", "expiry_date", "cutouts_limit_resets_at",
      "cutout_limit_reached", "cutouts_remaining_this_week", "cutouts_limit_per_week", "photos",
      "subscription_type", "cutouts")

  /**
   * The trailing string passed to each lookup is only a property name Moshi reports if no adapter
   * can be found.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hasActiveSubscription")

  /**
   * The MillisSinceEpoch qualifier picks a different DateTime adapter than the plain one below, so
   * expiry_date and cutouts_limit_resets_at need not share an encoding.
   */
  private val nullableDateTimeAtMillisSinceEpochAdapter: JsonAdapter<DateTime?> =
      moshi.adapter(DateTime::class.java, setOf(MillisSinceEpoch()), "expiryDate")

  private val nullableDateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
      emptySet(), "cutoutsLimitResetsAt")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "cutoutLimitReached")

  /**
   * Only photos gets the SkipBadElements qualifier; cutouts uses the unqualified list adapter.
   */
  private val listOfPhotoAtSkipBadElementsAdapter: JsonAdapter<List<Photo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Photo::class.java),
      setOf(SkipBadElements()), "photos")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subscriptionTypeKey")

  private val listOfCutoutAdapter: JsonAdapter<List<Cutout>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Cutout::class.java), emptySet(),
      "cutouts")

  @Volatile
  private var constructorRef: Constructor<User>? = null

  /**
   * 26 is the exact length of the returned text, so the builder never has to grow.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("User").append(')')
  }

  /**
   * Only name, email and access_token are required; any other key may be absent. A JSON null fails
   * at once for every non-nullable field, while expiry_date, cutouts_limit_resets_at and
   * subscription_type accept null.
   */
  override fun fromJson(reader: JsonReader): User {
    var name: String? = null
    var email: String? = null
    var accessToken: String? = null
    var hasActiveSubscription: Boolean? = false
    var isLottery: Boolean? = false
    var isLifetime: Boolean? = false
    var expiryDate: DateTime? = null
    var cutoutsLimitResetsAt: DateTime? = null
    var cutoutLimitReached: Int? = 0
    var cutoutsRemainingThisWeek: Int? = 0
    var cutoutsLimitPerWeek: Int? = 0
    var photos: List<Photo>? = null
    var subscriptionTypeKey: String? = null
    var cutouts: List<Cutout>? = null
    // Each cleared bit marks a defaulted constructor parameter that was read from JSON.
    var mask = -1
    // Starting from -1 (all bits set), bit n stands for constructor parameter n; bits 0 to 2
    // (name, email, accessToken) are never cleared here.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed together with their values, so extra server fields are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key overwrites the earlier value. A missing required key is reported only
          // after the loop.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        1 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        2 -> {
          accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
              "access_token", reader)
        }
        3 -> {
          hasActiveSubscription = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("hasActiveSubscription", "active_subscription", reader)
          // Bit 3 is the position of hasActiveSubscription; each later branch clears the bit for
          // its own position, 4 through 13.
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          isLottery = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLottery",
              "lottery", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          isLifetime = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLifetime",
              "lifetime", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          // A JSON null still clears the bit, so an explicit null replaces User's default instead
          // of falling back to it.
          expiryDate = nullableDateTimeAtMillisSinceEpochAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          cutoutsLimitResetsAt = nullableDateTimeAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          cutoutLimitReached = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("cutoutLimitReached", "cutout_limit_reached", reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          cutoutsRemainingThisWeek = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("cutoutsRemainingThisWeek", "cutouts_remaining_this_week",
              reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          cutoutsLimitPerWeek = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("cutoutsLimitPerWeek", "cutouts_limit_per_week", reader)
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          photos = listOfPhotoAtSkipBadElementsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("photos", "photos", reader)
          mask = mask and 0xfffff7ff.toInt()
        }
        12 -> {
          subscriptionTypeKey = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffefff.toInt()
        }
        13 -> {
          cutouts = listOfCutoutAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("cutouts", "cutouts", reader)
          mask = mask and 0xffffdfff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffc007 has bits 0 to 2 and 14 to 31 set and bits 3 to 13 clear, which happens only when
    // all eleven defaulted keys were read. Example: if only lottery is missing, bit 4 stays set,
    // the mask is 0xffffc017, and the reflective path runs.
    if (mask == 0xffffc007.toInt()) {
      // All parameters of the primary constructor are present, invoke it directly.
      return User(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token",
            reader),
        hasActiveSubscription = hasActiveSubscription!!,
        isLottery = isLottery!!,
        isLifetime = isLifetime!!,
        expiryDate = expiryDate,
        cutoutsLimitResetsAt = cutoutsLimitResetsAt,
        cutoutLimitReached = cutoutLimitReached!!,
        cutoutsRemainingThisWeek = cutoutsRemainingThisWeek!!,
        cutoutsLimitPerWeek = cutoutsLimitPerWeek!!,
        photos = photos ?:
            throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<com.prineno.api.models.Photo>"),
        subscriptionTypeKey = subscriptionTypeKey,
        cutouts = cutouts ?:
            throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<com.prineno.api.models.Cutout>")
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes default primitive values).
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: User::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, DateTime::class.java,
          DateTime::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, List::class.java, String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // Each bit still set in mask tells the defaults constructor to ignore that argument and use
      // User's default expression. The required strings are checked first, so a missing one fails
      // with its property name. The parameter types above must follow User's primary constructor
      // order, followed by the Int mask and the marker.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          email ?: throw Util.missingProperty("email", "email", reader),
          accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
          hasActiveSubscription,
          isLottery,
          isLifetime,
          expiryDate,
          cutoutsLimitResetsAt,
          cutoutLimitReached,
          cutoutsRemainingThisWeek,
          cutoutsLimitPerWeek,
          photos,
          subscriptionTypeKey,
          cutouts,
          mask,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * All fourteen keys are written in the options order, whichever ones were present when the value
   * was read.
   */
  override fun toJson(writer: JsonWriter, value_: User?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("access_token")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("active_subscription")
    booleanAdapter.toJson(writer, value_.hasActiveSubscription)
    writer.name("lottery")
    booleanAdapter.toJson(writer, value_.isLottery)
    writer.name("lifetime")
    booleanAdapter.toJson(writer, value_.isLifetime)
    writer.name("expiry_date")
    // This uses the same MillisSinceEpoch qualifier as reading, so expiry_date keeps one encoding
    // both ways.
    nullableDateTimeAtMillisSinceEpochAdapter.toJson(writer, value_.expiryDate)
    writer.name("cutouts_limit_resets_at")
    nullableDateTimeAdapter.toJson(writer, value_.cutoutsLimitResetsAt)
    writer.name("cutout_limit_reached")
    intAdapter.toJson(writer, value_.cutoutLimitReached)
    writer.name("cutouts_remaining_this_week")
    intAdapter.toJson(writer, value_.cutoutsRemainingThisWeek)
    writer.name("cutouts_limit_per_week")
    intAdapter.toJson(writer, value_.cutoutsLimitPerWeek)
    writer.name("photos")
    // The SkipBadElements-qualified adapter also serves writing, which keeps photos symmetric with
    // fromJson.
    listOfPhotoAtSkipBadElementsAdapter.toJson(writer, value_.photos)
    writer.name("subscription_type")
    nullableStringAdapter.toJson(writer, value_.subscriptionTypeKey)
    writer.name("cutouts")
    listOfCutoutAdapter.toJson(writer, value_.cutouts)
    writer.endObject()
  }
}
