/*
 * Builds the explicit intent that starts CropActivity. The extra keys must match the ones
 * CropActivity reads.
 */
@file:JvmName("CropActivityKt")

package com.prineno.crop

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.prineno.images.ImageRequest

private const val EXTRA_IMAGE_URI = "imageUri"

fun cropActivityIntent(context: Context,
                       imageUri: Uri,
                       imageRequest: ImageRequest? = null,
                       croppedImage: CroppedImage? = null
): Intent = Intent(context, CropActivity::class.java).apply {
    putExtra(EXTRA_IMAGE_URI, imageUri)
    // The optional values are put even when they are null.
    putExtra("imageRequest", imageRequest)
    putExtra("croppedImage", croppedImage)
}
