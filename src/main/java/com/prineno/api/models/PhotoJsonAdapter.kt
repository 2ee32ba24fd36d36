/*
 * Converts between `Photo` objects and JSON objects with snake_case keys, using one `JsonAdapter`
 * per field type obtained from the shared `Moshi` instance. `fromJson` reads keys in any order
 * into one local variable per field and then builds a `Photo`. It uses the plain constructor when
 * both `border_width` and `is_collage` were present, and otherwise reflectively calls the
 * constructor that fills in Kotlin defaults. `toJson` writes every field back under the same keys,
 * in a fixed order. The only state kept between calls is the cached reflective constructor.
 */
package com.prineno.api.models

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.prineno.api.adapters.HexColor
import com.prineno.api.adapters.IntToBoolean
import java.lang.reflect.Constructor
import org.joda.time.DateTime

/**
 * All field adapters are resolved once, when the adapter is built, so a `Moshi` instance missing
 * an adapter for `Uri`, `DateTime` or the qualified `Int`/`Boolean` types fails here rather than
 * during parsing.
 */
class PhotoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Photo>() {
  /**
   * `selectName` returns a key's position in this list, so the index-based branches in `fromJson`
   * depend on this exact order; inserting a key shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("server_image_id",
      "local_image_id", "ios_camera_roll_asset_id", "original_photo_asset_id", "platform",
      "device_name", "device_version", "app_version", "thumbnail_url", "original_url", "created_url",
      "filter", "canvas_width", "canvas_height", "border_width", "border_color", "crop_angle",
      "crop_rect_x", "crop_rect_y", "crop_rect_width", "crop_rect_height", "date_created",
      "is_collage", "collage_type", "pre_sub_photo", "overlay_details", "old_overlay_details",
      "backdrop_id", "background_color", "background_type")

  /**
   * Used only for `server_image_id`, which must be non-null; most other string keys share the
   * nullable adapter below.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "localId")

  private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(),
      "thumbnailUri")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "widthInternal")

  /**
   * Unlike `nullableFloatAdapter`, this one backs the non-null `borderWidth` parameter, which is
   * passed as a primitive float to the defaults constructor.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "borderWidth")

  /**
   * The `HexColor` qualifier selects whichever adapter the `Moshi` instance registered for that
   * annotation; both `border_color` and `background_color` go through it.
   */
  private val nullableIntAtHexColorAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, setOf(HexColor()), "borderColor")

  private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java,
      emptySet(), "timeCreated")

  /**
   * The `IntToBoolean` qualifier makes `is_collage` go through the adapter registered for that
   * annotation instead of the plain boolean one.
   */
  private val booleanAtIntToBooleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, setOf(IntToBoolean()),
      "isCollage")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "preSubPhoto")

  /**
   * Built as a parameterized `List<OverlayDetails>` type so Moshi picks a collection adapter that
   * decodes each element as `OverlayDetails`.
   */
  private val nullableListOfOverlayDetailsAdapter: JsonAdapter<List<OverlayDetails>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OverlayDetails::class.java),
      emptySet(), "overlaysInternal")

  private val nullableLegacyDetailsAdapter: JsonAdapter<LegacyDetails?> =
      moshi.adapter(LegacyDetails::class.java, emptySet(), "legacyDetails")

  @Volatile
  private var constructorRef: Constructor<Photo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Photo)"

  /**
   * Absent keys leave their local variable untouched, while a repeated key simply overwrites the
   * earlier value, so the last occurrence wins.
   */
  override fun fromJson(reader: JsonReader): Photo {
    var id: String? = null
    var localId: String? = null
    var cameraRollAssetId: String? = null
    var originalPhotoAssetId: String? = null
    var platform: String? = null
    var deviceName: String? = null
    var deviceVersion: String? = null
    var appVersion: String? = null
    var thumbnailUri: Uri? = null
    var originalUri: Uri? = null
    var createdUri: Uri? = null
    var filter: String? = null
    var canvasWidth: Float? = null
    var canvasHeight: Float? = null
    // Placeholder only; when `border_width` is absent its mask bit stays set and the defaults
    // constructor ignores this value in favour of `Photo`'s own default.
    var borderWidth: Float? = 0F
    var borderColor: Int? = null
    var cropAngle: Float? = null
    var cropRectX: Float? = null
    var cropRectY: Float? = null
    var cropRectWidth: Float? = null
    var cropRectHeight: Float? = null
    var timeCreated: DateTime? = null
    var isCollage: Boolean? = false
    var collageType: String? = null
    var preSubPhoto: Boolean? = null
    var overlaysInternal: List<OverlayDetails>? = null
    var legacyDetails: LegacyDetails? = null
    var backdropId: String? = null
    var backgroundColor: Int? = null
    var backgroundType: String? = null
    // One bit per constructor parameter, all starting at 1 (meaning "use the default"); only
    // parameters that have defaults ever get their bit cleared.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for any key not in `options`, otherwise its index in that list.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value, including nested objects or arrays, are consumed so
          // the loop stays aligned on the next key.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here with the key named; a key that never appears is
          // caught later by `missingProperty` instead.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
              "server_image_id", reader)
        }
        // Nullable fields accept an explicit null and store it, which gives the same result as
        // leaving the key out.
        1 -> localId = nullableStringAdapter.fromJson(reader)
        2 -> cameraRollAssetId = nullableStringAdapter.fromJson(reader)
        3 -> originalPhotoAssetId = nullableStringAdapter.fromJson(reader)
        4 -> platform = nullableStringAdapter.fromJson(reader)
        5 -> deviceName = nullableStringAdapter.fromJson(reader)
        6 -> deviceVersion = nullableStringAdapter.fromJson(reader)
        7 -> appVersion = nullableStringAdapter.fromJson(reader)
        8 -> {
          thumbnailUri = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnailUri",
              "thumbnail_url", reader)
        }
        9 -> {
          originalUri = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalUri",
              "original_url", reader)
        }
        10 -> {
          createdUri = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdUri",
              "created_url", reader)
        }
        11 -> filter = nullableStringAdapter.fromJson(reader)
        12 -> canvasWidth = nullableFloatAdapter.fromJson(reader)
        13 -> canvasHeight = nullableFloatAdapter.fromJson(reader)
        14 -> {
          borderWidth = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("borderWidth",
              "border_width", reader)
          // `0xffffbfff` clears bit 14, and `borderWidth` is parameter index 14, so the supplied
          // value is used instead of the default.
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> borderColor = nullableIntAtHexColorAdapter.fromJson(reader)
        16 -> cropAngle = nullableFloatAdapter.fromJson(reader)
        17 -> cropRectX = nullableFloatAdapter.fromJson(reader)
        18 -> cropRectY = nullableFloatAdapter.fromJson(reader)
        19 -> cropRectWidth = nullableFloatAdapter.fromJson(reader)
        20 -> cropRectHeight = nullableFloatAdapter.fromJson(reader)
        21 -> {
          timeCreated = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeCreated",
              "date_created", reader)
        }
        22 -> {
          isCollage = booleanAtIntToBooleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isCollage", "is_collage", reader)
          // `0xffbfffff` clears bit 22, matching `isCollage` at parameter index 22.
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> collageType = nullableStringAdapter.fromJson(reader)
        24 -> preSubPhoto = nullableBooleanAdapter.fromJson(reader)
        25 -> overlaysInternal = nullableListOfOverlayDetailsAdapter.fromJson(reader)
        26 -> legacyDetails = nullableLegacyDetailsAdapter.fromJson(reader)
        27 -> backdropId = nullableStringAdapter.fromJson(reader)
        28 -> backgroundColor = nullableIntAtHexColorAdapter.fromJson(reader)
        29 -> backgroundType = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // `0xffbfbfff` is -1 with bits 14 and 22 cleared, so this branch runs only when both
    // `border_width` and `is_collage` were read. If, for example, only `border_width` was present,
    // mask0 is `0xffffbfff` and the reflective path is taken.
    if (mask0 == 0xffbfbfff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Photo(
          id = id ?: throw Util.missingProperty("id", "server_image_id", reader),
          localId = localId,
          cameraRollAssetId = cameraRollAssetId,
          originalPhotoAssetId = originalPhotoAssetId,
          platform = platform,
          deviceNameInternal = deviceName,
          deviceVersionInternal = deviceVersion,
          appVersionInternal = appVersion,
          thumbnailUri = thumbnailUri ?: throw Util.missingProperty("thumbnailUri", "thumbnail_url",
              reader),
          originalUri = originalUri ?: throw Util.missingProperty("originalUri", "original_url",
              reader),
          createdUri = createdUri ?: throw Util.missingProperty("createdUri", "created_url",
              reader),
          filterInternal = filter,
          widthInternal = canvasWidth,
          heightInternal = canvasHeight,
          borderWidth = borderWidth as Float,
          borderColor = borderColor,
          cropAngle = cropAngle,
          cropRectX = cropRectX,
          cropRectY = cropRectY,
          cropRectWidth = cropRectWidth,
          cropRectHeight = cropRectHeight,
          timeCreated = timeCreated ?: throw Util.missingProperty("timeCreated", "date_created",
              reader),
          isCollage = isCollage as Boolean,
          collageType = collageType,
          preSubPhoto = preSubPhoto,
          overlaysInternal = overlaysInternal,
          legacyDetails = legacyDetails,
          backdropId = backdropId,
          backgroundColor = backgroundColor,
          backgroundType = backgroundType)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Photo> = this.constructorRef ?:
          Photo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, Uri::class.java, Uri::class.java,
              Uri::class.java, String::class.java, Float::class.javaObjectType,
              Float::class.javaObjectType, Float::class.javaPrimitiveType,
              Int::class.javaObjectType, Float::class.javaObjectType, Float::class.javaObjectType,
              Float::class.javaObjectType, Float::class.javaObjectType, Float::class.javaObjectType,
              DateTime::class.java, Boolean::class.javaPrimitiveType, String::class.java,
              Boolean::class.javaObjectType, List::class.java, LegacyDetails::class.java,
              String::class.java, Int::class.javaObjectType, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Caching avoids repeating the reflective lookup on every parse.
            this.constructorRef = it
          }
      // Arguments must follow the declared parameter order; `mask0` tells the constructor which
      // positions to replace with defaults, and the final null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "server_image_id", reader),
          localId,
          cameraRollAssetId,
          originalPhotoAssetId,
          platform,
          deviceName,
          deviceVersion,
          appVersion,
          thumbnailUri ?: throw Util.missingProperty("thumbnailUri", "thumbnail_url", reader),
          originalUri ?: throw Util.missingProperty("originalUri", "original_url", reader),
          createdUri ?: throw Util.missingProperty("createdUri", "created_url", reader),
          filter,
          canvasWidth,
          canvasHeight,
          borderWidth,
          borderColor,
          cropAngle,
          cropRectX,
          cropRectY,
          cropRectWidth,
          cropRectHeight,
          timeCreated ?: throw Util.missingProperty("timeCreated", "date_created", reader),
          isCollage,
          collageType,
          preSubPhoto,
          overlaysInternal,
          legacyDetails,
          backdropId,
          backgroundColor,
          backgroundType,
          mask0,
          null)
    }
  }

  /**
   * Writes all 30 keys in `options` order; how null-valued fields appear depends on the writer's
   * null-serialization setting.
   */
  override fun toJson(writer: JsonWriter, value_: Photo?) {
    if (value_ == null) {
      // A null `Photo` is rejected; callers that need nullable output must wrap this adapter with
      // `nullSafe()`.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("server_image_id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("local_image_id")
    nullableStringAdapter.toJson(writer, value_.localId)
    writer.name("ios_camera_roll_asset_id")
    nullableStringAdapter.toJson(writer, value_.cameraRollAssetId)
    writer.name("original_photo_asset_id")
    nullableStringAdapter.toJson(writer, value_.originalPhotoAssetId)
    writer.name("platform")
    nullableStringAdapter.toJson(writer, value_.platform)
    writer.name("device_name")
    nullableStringAdapter.toJson(writer, value_.deviceNameInternal)
    writer.name("device_version")
    nullableStringAdapter.toJson(writer, value_.deviceVersionInternal)
    writer.name("app_version")
    nullableStringAdapter.toJson(writer, value_.appVersionInternal)
    writer.name("thumbnail_url")
    // Each `Uri` field is non-null in `Photo`, so the non-null `uriAdapter` is used for it.
    uriAdapter.toJson(writer, value_.thumbnailUri)
    writer.name("original_url")
    uriAdapter.toJson(writer, value_.originalUri)
    writer.name("created_url")
    uriAdapter.toJson(writer, value_.createdUri)
    writer.name("filter")
    nullableStringAdapter.toJson(writer, value_.filterInternal)
    writer.name("canvas_width")
    nullableFloatAdapter.toJson(writer, value_.widthInternal)
    writer.name("canvas_height")
    nullableFloatAdapter.toJson(writer, value_.heightInternal)
    writer.name("border_width")
    floatAdapter.toJson(writer, value_.borderWidth)
    writer.name("border_color")
    nullableIntAtHexColorAdapter.toJson(writer, value_.borderColor)
    writer.name("crop_angle")
    nullableFloatAdapter.toJson(writer, value_.cropAngle)
    writer.name("crop_rect_x")
    nullableFloatAdapter.toJson(writer, value_.cropRectX)
    writer.name("crop_rect_y")
    nullableFloatAdapter.toJson(writer, value_.cropRectY)
    writer.name("crop_rect_width")
    nullableFloatAdapter.toJson(writer, value_.cropRectWidth)
    writer.name("crop_rect_height")
    nullableFloatAdapter.toJson(writer, value_.cropRectHeight)
    writer.name("date_created")
    dateTimeAdapter.toJson(writer, value_.timeCreated)
    writer.name("is_collage")
    // Written through the same qualified adapter that reads it, so the encoding of `is_collage`
    // matches the one `fromJson` expects.
    booleanAtIntToBooleanAdapter.toJson(writer, value_.isCollage)
    writer.name("collage_type")
    nullableStringAdapter.toJson(writer, value_.collageType)
    writer.name("pre_sub_photo")
    nullableBooleanAdapter.toJson(writer, value_.preSubPhoto)
    writer.name("overlay_details")
    nullableListOfOverlayDetailsAdapter.toJson(writer, value_.overlaysInternal)
    writer.name("old_overlay_details")
    // Each field is written under the key that `fromJson` maps back to it, for example
    // `legacyDetails` under `old_overlay_details`, so the output parses back into an equal set of
    // fields.
    nullableLegacyDetailsAdapter.toJson(writer, value_.legacyDetails)
    writer.name("backdrop_id")
    nullableStringAdapter.toJson(writer, value_.backdropId)
    writer.name("background_color")
    nullableIntAtHexColorAdapter.toJson(writer, value_.backgroundColor)
    writer.name("background_type")
    nullableStringAdapter.toJson(writer, value_.backgroundType)
    writer.endObject()
  }
}
