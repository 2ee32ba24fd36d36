/*
 * Parcelable value carrying a cell index, a Collage with its aspect ratio, border color and width,
 * an aspect ratio and a backing image Uri. Every field has a default: -1 for the index, null for
 * the rest.
 */
package com.prineno.images

import android.net.Uri
import android.os.Parcelable
import com.prineno.collage.Collage
import com.prineno.widget.AspectRatio
import kotlinx.android.parcel.Parcelize

@Parcelize data class ImageRequest(
    val cellIndex: Int = -1,
    val collage: Collage? = null,
    val collageAspectRatio: AspectRatio? = null,
    val collageBorderColor: Int? = null,
    val collageBorderWidth: Int? = null,
    val aspectRatio: AspectRatio? = null,
    val backingImageUri: Uri? = null
) : Parcelable
