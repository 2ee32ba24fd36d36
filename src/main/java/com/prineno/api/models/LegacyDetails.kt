/*
 * Carries optional device and client details decoded from JSON and lets them pass between Android
 * components as a Parcelable. A Parcel is read back by position with no keys, so writeToParcel and
 * Creator.createFromParcel must handle the fields in the same sequence.
 */
package com.prineno.api.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegacyDetails(
    @Json(name = "platform") val platform: String?,
    @Json(name = "canvas_size") val canvasSize: Size?,
    @Json(name = "app_version") val appVersion: String?,
    @Json(name = "device_name") val deviceName: String?,
    @Json(name = "device_version") val deviceVersion: String?,
    @Json(name = "filter") val filter: String?
) : Parcelable {
  /**
   * Returning 0 reports no special contents, such as file descriptors, in the parcel.
   */
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(this.platform)
    // A leading flag marks whether the optional canvas size follows.
    if (this.canvasSize == null) {
      // A 0 flag tells createFromParcel to skip the size and pass null.
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      this.canvasSize.writeToParcel(dest, flags)
    }

    dest.writeString(this.appVersion)
    dest.writeString(this.deviceName)
    dest.writeString(this.deviceVersion)
    dest.writeString(this.filter)
  }

  class Creator : Parcelable.Creator<LegacyDetails> {
    override fun createFromParcel(source: Parcel): LegacyDetails = LegacyDetails(
        source.readString(),
        if (source.readInt() == 0) null else Size(source.readFloat(), source.readFloat()),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun newArray(size: Int): Array<LegacyDetails?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<LegacyDetails> = Creator()
  }
}
