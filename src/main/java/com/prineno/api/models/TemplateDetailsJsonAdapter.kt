/*
 * Converts TemplateDetails to and from a JSON object with snake_case keys, using Moshi. Each
 * property is handled by its own sub-adapter, looked up from the Moshi instance once when the
 * adapter is built. fromJson collects values into locals and tracks in mask0 which of the six
 * properties with constructor defaults were present. It then calls the primary constructor
 * directly or, when any of those six were absent, a cached synthetic defaults constructor. toJson
 * writes all 29 keys in one fixed order.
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
import java.lang.reflect.Constructor

/**
 * The adapter holds no per-call state beyond the cached constructor, so one instance can be reused
 * for many reads and writes.
 */
class TemplateDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TemplateDetails>() {
  /**
   * selectName returns the position of a key in this list, or -1 for an unknown key; the when
   * branches in fromJson and the mask bits depend on this exact order, so any insertion or
   * reordering must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("server_image_id",
      "thumbnail_url", "original_url", "created_url", "date_created", "local_image_id",
      "ios_camera_roll_asset_id", "platform", "device_name", "app_version", "device_version",
      "canvas_width", "canvas_height", "filter", "overlay_details", "is_collage", "collage_type",
      "border_width", "border_color", "crop_angle", "crop_rect_x", "crop_rect_y", "crop_rect_width",
      "crop_rect_height", "original_photo_asset_id", "pre_sub_photo", "crop_flip", "background_color",
      "backdrop_id")

  /**
   * One adapter per JSON type and qualifier is shared by every property of that type; the name
   * argument is only the property Moshi names in its error if no adapter can be found.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "serverImageId")

  private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(),
      "thumbnailUri")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "dateCreated")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "deviceVersion")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "filter")

  /**
   * Built as a parameterized List<OverlayDetails> type so Moshi resolves the element adapter
   * rather than a raw List adapter.
   */
  private val listOfOverlayDetailsAdapter: JsonAdapter<List<OverlayDetails>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OverlayDetails::class.java),
      emptySet(), "overlayDetails")

  /**
   * The IntToBoolean qualifier makes Moshi pick the adapter registered for that annotation instead
   * of the plain Boolean one, which changes the JSON form read and written for is_collage.
   */
  private val booleanAtIntToBooleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, setOf(IntToBoolean()), "collage")

  /**
   * Shared by border_color and background_color; the HexColor qualifier selects the adapter
   * registered for that annotation, and the boxed Int type lets it yield null.
   */
  private val nullableIntAtHexColorAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, setOf(HexColor()), "borderColor")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "cropAngle")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "preSubPhoto")

  /**
   * Boxed Boolean with the same qualifier as is_collage, so crop_flip may be null where is_collage
   * may not.
   */
  private val nullableBooleanAtIntToBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, setOf(IntToBoolean()), "cropFlip")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "backdropId")

  @Volatile
  private var constructorRef: Constructor<TemplateDetails>? = null

  override fun toString(): String = "GeneratedJsonAdapter(TemplateDetails)"

  /**
   * Reads one JSON object; a non-null property given as explicit null throws at once through
   * unexpectedNull, while a required key that is never seen throws through missingProperty only
   * after the whole object is read.
   */
  override fun fromJson(reader: JsonReader): TemplateDetails {
    var serverImageId: Long? = null
    var thumbnailUri: Uri? = null
    var originalUri: Uri? = null
    var createdUri: Uri? = null
    var dateCreated: String? = null
    var localImageId: String? = null
    var iosCameraRollAssetId: String? = null
    var platform: String? = null
    var deviceName: String? = null
    var appVersion: String? = null
    var deviceVersion: Double? = null
    var canvasWidth: Double? = null
    var canvasHeight: Double? = null
    var filter: String? = null
    var overlayDetails: List<OverlayDetails>? = null
    var collage: Boolean? = null
    var collageType: String? = null
    var borderWidth: Double? = null
    var borderColor: Int? = null
    var cropAngle: Double? = null
    var cropRectX: Double? = null
    var cropRectY: Double? = null
    var cropRectWidth: Double? = null
    var cropRectHeight: Double? = null
    var originalPhotoAssetId: String? = null
    // Starts as false rather than null so that, when pre_sub_photo is absent, a non-null
    // placeholder can fill the primitive boolean slot of the reflective constructor, which then
    // ignores it in favor of the default.
    var preSubPhoto: Boolean? = false
    var cropFlip: Boolean? = null
    var backgroundColor: Int? = null
    var backdropId: Int? = null
    // All 32 bits start set; each of the six properties with a constructor default clears the bit
    // at its parameter index when read, so a set bit means that property was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key simply overwrites the earlier value, and clearing its mask bit again has no
      // further effect.
      when (reader.selectName(options)) {
        0 -> serverImageId = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("serverImageId", "server_image_id", reader)
        1 -> thumbnailUri = uriAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("thumbnailUri", "thumbnail_url", reader)
        2 -> originalUri = uriAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("originalUri", "original_url", reader)
        3 -> createdUri = uriAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("createdUri", "created_url", reader)
        4 -> dateCreated = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("dateCreated", "date_created", reader)
        5 -> localImageId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("localImageId", "local_image_id", reader)
        6 -> iosCameraRollAssetId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("iosCameraRollAssetId", "ios_camera_roll_asset_id", reader)
        7 -> platform = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("platform", "platform", reader)
        8 -> deviceName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("deviceName", "device_name", reader)
        9 -> appVersion = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("appVersion", "app_version", reader)
        10 -> deviceVersion = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("deviceVersion", "device_version", reader)
        11 -> canvasWidth = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("canvasWidth", "canvas_width", reader)
        12 -> canvasHeight = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("canvasHeight", "canvas_height", reader)
        13 -> {
          filter = nullableStringAdapter.fromJson(reader)
          // Clears bit 13 (0x2000), so the low half of the mask goes from 0xffff to 0xdfff; the
          // bit is cleared even when filter is an explicit null, so null counts as present and the
          // default is not applied.
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> overlayDetails = listOfOverlayDetailsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("overlayDetails", "overlay_details", reader)
        15 -> collage = booleanAtIntToBooleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("collage", "is_collage", reader)
        16 -> collageType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("collageType", "collage_type", reader)
        17 -> borderWidth = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("borderWidth", "border_width", reader)
        18 -> {
          borderColor = nullableIntAtHexColorAdapter.fromJson(reader)
          // Clears bit 18, the parameter index of borderColor.
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        // The crop fields and originalPhotoAssetId clear no mask bit: they have no defaults, so
        // when absent they reach the constructor as null.
        19 -> cropAngle = nullableDoubleAdapter.fromJson(reader)
        20 -> cropRectX = nullableDoubleAdapter.fromJson(reader)
        21 -> cropRectY = nullableDoubleAdapter.fromJson(reader)
        22 -> cropRectWidth = nullableDoubleAdapter.fromJson(reader)
        23 -> cropRectHeight = nullableDoubleAdapter.fromJson(reader)
        24 -> originalPhotoAssetId = nullableStringAdapter.fromJson(reader)
        25 -> {
          preSubPhoto = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("preSubPhoto", "pre_sub_photo", reader)
          // Clears bit 25; the bit is cleared only after the null check, since an explicit null
          // has already thrown.
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          cropFlip = nullableBooleanAtIntToBooleanAdapter.fromJson(reader)
          // Bits 26, 27 and 28 follow for cropFlip, backgroundColor and backdropId, matching their
          // parameter indices.
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          backgroundColor = nullableIntAtHexColorAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          backdropId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped along with their values, so extra server fields do not fail
          // the read.
          reader.skipValue()
        }
      }
    }
    // Fails if the object is not properly closed, before any constructor is called.
    reader.endObject()
    // 0xe1fbdfff is -1 with bits 13, 18, 25, 26, 27 and 28 cleared, meaning all six defaulted
    // properties were read. Example: if only crop_flip is missing, bit 26 stays set, the mask is
    // 0xe5fbdfff, and the else branch runs.
    return if (mask0 == 0xe1fbdfff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TemplateDetails(
          serverImageId = serverImageId ?: throw Util.missingProperty("serverImageId",
              "server_image_id", reader),
          thumbnailUri = thumbnailUri ?: throw Util.missingProperty("thumbnailUri", "thumbnail_url",
              reader),
          originalUri = originalUri ?: throw Util.missingProperty("originalUri", "original_url",
              reader),
          createdUri = createdUri ?: throw Util.missingProperty("createdUri", "created_url",
              reader),
          dateCreated = dateCreated ?: throw Util.missingProperty("dateCreated", "date_created",
              reader),
          localImageId = localImageId ?: throw Util.missingProperty("localImageId",
              "local_image_id", reader),
          iosCameraRollAssetId = iosCameraRollAssetId ?:
              throw Util.missingProperty("iosCameraRollAssetId", "ios_camera_roll_asset_id", reader),
          platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
          deviceName = deviceName ?: throw Util.missingProperty("deviceName", "device_name", reader),
          appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
          deviceVersion = deviceVersion ?: throw Util.missingProperty("deviceVersion",
              "device_version", reader),
          canvasWidth = canvasWidth ?: throw Util.missingProperty("canvasWidth", "canvas_width",
              reader),
          canvasHeight = canvasHeight ?: throw Util.missingProperty("canvasHeight", "canvas_height",
              reader),
          overlayDetails = overlayDetails ?: throw Util.missingProperty("overlayDetails",
              "overlay_details", reader),
          collage = collage ?: throw Util.missingProperty("collage", "is_collage", reader),
          collageType = collageType ?: throw Util.missingProperty("collageType", "collage_type",
              reader),
          borderWidth = borderWidth ?: throw Util.missingProperty("borderWidth", "border_width",
              reader),
          filter = filter,
          borderColor = borderColor,
          cropAngle = cropAngle,
          cropRectX = cropRectX,
          cropRectY = cropRectY,
          cropRectWidth = cropRectWidth,
          cropRectHeight = cropRectHeight,
          originalPhotoAssetId = originalPhotoAssetId,
          preSubPhoto = preSubPhoto!!,
          cropFlip = cropFlip,
          backgroundColor = backgroundColor,
          backdropId = backdropId
      )
    } else {
      // Reflectively invoke the synthetic constructor to use defaults for absent parameters
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?:
          TemplateDetails::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Uri::class.java, Uri::class.java, Uri::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, String::class.java, List::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Double::class.javaPrimitiveType,
          Int::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
          Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
          String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // Arguments follow the constructor parameter order, then mask0 tells the synthetic
      // constructor which parameters to replace with their defaults, and the final null fills the
      // marker parameter that only distinguishes its signature. Absent defaulted values are passed
      // as null, or false for preSubPhoto, and are not used.
      localConstructor.newInstance(
          serverImageId ?: throw Util.missingProperty("serverImageId", "server_image_id", reader),
          thumbnailUri ?: throw Util.missingProperty("thumbnailUri", "thumbnail_url", reader),
          originalUri ?: throw Util.missingProperty("originalUri", "original_url", reader),
          createdUri ?: throw Util.missingProperty("createdUri", "created_url", reader),
          dateCreated ?: throw Util.missingProperty("dateCreated", "date_created", reader),
          localImageId ?: throw Util.missingProperty("localImageId", "local_image_id", reader),
          iosCameraRollAssetId ?:
              throw Util.missingProperty("iosCameraRollAssetId", "ios_camera_roll_asset_id", reader),
          platform ?: throw Util.missingProperty("platform", "platform", reader),
          deviceName ?: throw Util.missingProperty("deviceName", "device_name", reader),
          appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
          deviceVersion ?: throw Util.missingProperty("deviceVersion", "device_version", reader),
          canvasWidth ?: throw Util.missingProperty("canvasWidth", "canvas_width", reader),
          canvasHeight ?: throw Util.missingProperty("canvasHeight", "canvas_height", reader),
          filter,
          overlayDetails ?: throw Util.missingProperty("overlayDetails", "overlay_details", reader),
          collage ?: throw Util.missingProperty("collage", "is_collage", reader),
          collageType ?: throw Util.missingProperty("collageType", "collage_type", reader),
          borderWidth ?: throw Util.missingProperty("borderWidth", "border_width", reader),
          borderColor,
          cropAngle,
          cropRectX,
          cropRectY,
          cropRectWidth,
          cropRectHeight,
          originalPhotoAssetId,
          preSubPhoto,
          cropFlip,
          backgroundColor,
          backdropId,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property under the same keys fromJson reads, so a written object can be read back
   * by this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: TemplateDetails?) {
    if (value_ == null) {
      // This adapter never writes a JSON null for the whole object; callers needing that must use
      // the nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("server_image_id")
    longAdapter.toJson(writer, value_.serverImageId)
    writer.name("thumbnail_url")
    uriAdapter.toJson(writer, value_.thumbnailUri)
    writer.name("original_url")
    uriAdapter.toJson(writer, value_.originalUri)
    writer.name("created_url")
    uriAdapter.toJson(writer, value_.createdUri)
    writer.name("date_created")
    stringAdapter.toJson(writer, value_.dateCreated)
    writer.name("local_image_id")
    stringAdapter.toJson(writer, value_.localImageId)
    writer.name("ios_camera_roll_asset_id")
    stringAdapter.toJson(writer, value_.iosCameraRollAssetId)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("device_name")
    stringAdapter.toJson(writer, value_.deviceName)
    writer.name("app_version")
    stringAdapter.toJson(writer, value_.appVersion)
    writer.name("device_version")
    doubleAdapter.toJson(writer, value_.deviceVersion)
    writer.name("canvas_width")
    doubleAdapter.toJson(writer, value_.canvasWidth)
    writer.name("canvas_height")
    doubleAdapter.toJson(writer, value_.canvasHeight)
    writer.name("filter")
    // For nullable properties the sub-adapter writes a JSON null; whether the key is then kept or
    // dropped depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.filter)
    writer.name("overlay_details")
    listOfOverlayDetailsAdapter.toJson(writer, value_.overlayDetails)
    writer.name("is_collage")
    booleanAtIntToBooleanAdapter.toJson(writer, value_.collage)
    writer.name("collage_type")
    stringAdapter.toJson(writer, value_.collageType)
    writer.name("border_width")
    doubleAdapter.toJson(writer, value_.borderWidth)
    writer.name("border_color")
    // Uses the same HexColor-qualified adapter as reading, keeping the written form consistent
    // with what fromJson expects.
    nullableIntAtHexColorAdapter.toJson(writer, value_.borderColor)
    writer.name("crop_angle")
    nullableDoubleAdapter.toJson(writer, value_.cropAngle)
    writer.name("crop_rect_x")
    nullableDoubleAdapter.toJson(writer, value_.cropRectX)
    writer.name("crop_rect_y")
    nullableDoubleAdapter.toJson(writer, value_.cropRectY)
    writer.name("crop_rect_width")
    nullableDoubleAdapter.toJson(writer, value_.cropRectWidth)
    writer.name("crop_rect_height")
    nullableDoubleAdapter.toJson(writer, value_.cropRectHeight)
    writer.name("original_photo_asset_id")
    nullableStringAdapter.toJson(writer, value_.originalPhotoAssetId)
    writer.name("pre_sub_photo")
    // Always written, including a false value.
    booleanAdapter.toJson(writer, value_.preSubPhoto)
    writer.name("crop_flip")
    nullableBooleanAtIntToBooleanAdapter.toJson(writer, value_.cropFlip)
    writer.name("background_color")
    nullableIntAtHexColorAdapter.toJson(writer, value_.backgroundColor)
    writer.name("backdrop_id")
    nullableIntAdapter.toJson(writer, value_.backdropId)
    // Closes the object opened above; nested writes must all have completed for this to succeed.
    writer.endObject()
  }
}
