/*
 * Models one feed entry that a Moshi-generated adapter builds from JSON, with the annotated color,
 * time and flag fields handled by the named custom adapters. The same object can be passed between
 * Android components as a Parcelable. writeToParcel and the private Parcel constructor must handle
 * fields in exactly the same order, and CREATOR is how the platform reaches that constructor.
 */
package com.prineno.api.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.prineno.api.adapters.HexColor
import com.prineno.api.adapters.IntToBoolean
import com.prineno.api.adapters.SecondsSinceEpoch
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class FeedItem(
    @Json(name = "type") val type: FeedItemType,
    @Json(name = "title") val title: String,
    @Json(name = "title_text_color") @HexColor val titleTextColor: Int,
    @Json(name = "subtitle") val subtitle: String,
    @Json(name = "subtitle_text_color") @HexColor val subtitleTextColor: Int,
    @Json(name = "bg_color") @HexColor val backgroundColor: Int,
    @Json(name = "time") @SecondsSinceEpoch val time: DateTime,
    @Json(name = "time_modified") @SecondsSinceEpoch val timeModified: DateTime,
    @Json(name = "language") val language: String? = null,
    @Json(name = "sticky") @IntToBoolean val sticky: Boolean = false,
    @Json(name = "image_url") val imageUri: Uri? = null,
    @Json(name = "video_url") val videoUri: Uri? = null,
    @Json(name = "url_to_promote") val promoteUrl: Uri? = null,
    @Json(name = "category") val category: String? = null,
    @Json(name = "subcategory") val subcategory: String? = null,
    @Json(name = "images") val images: List<Uri>? = null,
    @Json(name = "overlays") val overlays: List<String>? = null,
    @Json(name = "platform") val platform: String? = null,
    @Json(name = "backdrop") val backdrop: String?
) : Parcelable {

    companion object {
        const val PLATFORM_ANDROID = "android"

        const val PLATFORM_IOS = "ios"

        const val PLATFORM_BOTH = "both"

        @Suppress("unused")
        @JvmField val CREATOR = object : Parcelable.Creator<FeedItem> {
            override fun createFromParcel(parcel: Parcel) = FeedItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<FeedItem>(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by name, and enumValueOf in the reader throws if the name matches no
        // constant.
        parcel.writeString(type.name)
        parcel.writeString(title)
        parcel.writeInt(titleTextColor)
        parcel.writeString(subtitle)
        parcel.writeInt(subtitleTextColor)
        parcel.writeInt(backgroundColor)
        // DateTime goes through Java serialization, and the reader casts it back.
        parcel.writeSerializable(time)
        parcel.writeSerializable(timeModified)
        parcel.writeString(language)
        // The reader treats any nonzero value as true.
        parcel.writeInt(if (sticky) 1 else 0)
        // writeParcelable also records null, so each nullable Uri reads back as null.
        parcel.writeParcelable(imageUri, flags)
        parcel.writeParcelable(videoUri, flags)
        parcel.writeParcelable(promoteUrl, flags)
        parcel.writeString(category)
        parcel.writeString(subcategory)
        // Presence flag, then size and items
        if (images == null) {
            // A null list writes only 0, and an empty list writes 1 then 0, so the two stay
            // distinct. A two-item list writes 1, 2 and then both Uris.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(images.size)
            images.forEach { parcel.writeParcelable(it, flags) }
        }
        // A null list is recorded with a negative length, and createStringArrayList turns that
        // back into null.
        parcel.writeStringList(overlays)
        parcel.writeString(platform)
        parcel.writeString(backdrop)
    }

    /**
     * No file descriptors are written, so no content flags apply.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads mirror writeToParcel one for one, and any change to either order corrupts every later
     * field. For images, the count is read only after a nonzero presence flag, matching the
     * writer.
     */
    private constructor(parcel: Parcel) : this(
            type = enumValueOf<FeedItemType>(parcel.readString()!!),
            title = parcel.readString()!!,
            titleTextColor = parcel.readInt(),
            subtitle = parcel.readString()!!,
            subtitleTextColor = parcel.readInt(),
            backgroundColor = parcel.readInt(),
            time = parcel.readSerializable() as DateTime,
            timeModified = parcel.readSerializable() as DateTime,
            language = parcel.readString(),
            sticky = parcel.readInt() != 0,
            imageUri = parcel.readParcelable(FeedItem::class.java.classLoader),
            videoUri = parcel.readParcelable(FeedItem::class.java.classLoader),
            promoteUrl = parcel.readParcelable(FeedItem::class.java.classLoader),
            category = parcel.readString(),
            subcategory = parcel.readString(),
            images = if (parcel.readInt() == 0) null else (0 until parcel.readInt())
                .map { parcel.readParcelable(FeedItem::class.java.classLoader) as Uri },
            overlays = parcel.createStringArrayList(),
            platform = parcel.readString(),
            backdrop = parcel.readString()
    )
}
