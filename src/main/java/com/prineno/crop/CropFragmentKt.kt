/*
 * Shared helpers for the crop screen: a fixed list of aspect ratios, a check for single-image
 * requests, a colour darkening helper, and a factory that packs the crop inputs into a
 * CropFragment's arguments bundle.
 */
@file:JvmName("CropFragmentKt")

package com.prineno.crop

import android.graphics.Color
import android.net.Uri
import androidx.core.os.bundleOf
import com.prineno.collage.collage1x1
import com.prineno.images.ImageRequest
import com.prineno.widget.AspectRatio

/**
 * Square comes first, then nine landscape/portrait pairs, 19 entries in all.
 */
internal val ASPECTS = listOf(
    AspectRatio.SQUARE,
    AspectRatio(6f, 4f),
    AspectRatio(4f, 6f),
    AspectRatio(7f, 5f),
    AspectRatio(5f, 7f),
    AspectRatio(10f, 8f),
    AspectRatio(8f, 10f),
    AspectRatio(5f, 3f),
    AspectRatio(3f, 5f),
    AspectRatio(4f, 3f),
    AspectRatio(3f, 4f),
    AspectRatio(6f, 5f),
    AspectRatio(5f, 6f),
    AspectRatio(16f, 9f),
    AspectRatio(9f, 16f),
    AspectRatio(3f, 1f),
    AspectRatio(1f, 3f),
    AspectRatio(2f, 1f),
    AspectRatio(1f, 2f)
)

/**
 * True when there is no request, no collage, or only the single-cell collage.
 */
internal val ImageRequest?.isSingleImage: Boolean get() {
    return this == null
            || this.collage == null
            || this.collage == collage1x1
}

/**
 * Multiplies the RGB channels of this color by the given [factor], keeping alpha
 * and capping each channel at 255.
 */
internal fun Int.darken(factor: Float): Int {
    val alpha = Color.alpha(this)
    // Rounding and then capping keeps factors above 1 in range: red 200 times 1.5 gives 300, which
    // is clamped to 255.
    val red = Math.round(Color.red(this) * factor)
    val green = Math.round(Color.green(this) * factor)
    val blue = Math.round(Color.blue(this) * factor)
    return Color.argb(alpha, red.coerceAtMost(255), green.coerceAtMost(255), blue.coerceAtMost(255))
}

private const val ARG_SELECTED_IMAGE_URI = "selectedImageUri"
private const val ARG_SHARED_IMAGE_URI = "sharedImageUri"
private const val ARG_IMAGE_REQUEST = "imageRequest"
private const val ARG_CROPPED_IMAGE = "croppedImage"

/**
 * This public alias of the private argument key lets other code read the cropped image with the
 * same key.
 */
const val EXTRA_CROPPED_IMAGE = ARG_CROPPED_IMAGE
private const val SHOW_ANIMATION_DELAY_MILLIS = 300L
private const val ANIMATION_DURATION_MILLIS = 350L

fun cropFragment(
    selectedImageUri: Uri? = null,
    sharedImageUri: Uri? = null,
    imageRequest: ImageRequest?,
    croppedImage: CroppedImage? = null
): CropFragment {
    // Exactly one of the two Uris must be non-null; passing both or neither throws
    // IllegalArgumentException.
    require((selectedImageUri != null) != (sharedImageUri != null)) {
        "Cannot open cropper without either a selected or shared Uri"
    }
    return CropFragment().apply {
        // All four keys are written even when their values are null.
        arguments = bundleOf(
            ARG_SELECTED_IMAGE_URI to selectedImageUri,
            ARG_SHARED_IMAGE_URI to sharedImageUri,
            ARG_IMAGE_REQUEST to imageRequest,
            ARG_CROPPED_IMAGE to croppedImage
        )
    }
}
