package com.prineno.images

import android.content.Intent

private const val REQUEST_CODE_EXTERNAL_IMAGE = 102

private val CAMERA_BUCKETS = listOf("Camera", "100ANDRO", "100MEDIA", "Pictures")

fun galleryFragment() = GalleryFragment()

fun isCameraBucket(bucketName: String?): Boolean {
    if (bucketName == null) {
        return false
    }
    // The "IMG_" prefix check is case-sensitive, while list names match ignoring case, so "camera"
    // matches but "img_1" does not.
    if (bucketName.startsWith("IMG_")) {
        return true
    }
    return CAMERA_BUCKETS.any { it.equals(bucketName, ignoreCase = true) }
}

fun externalImportIntent() = Intent().apply {
    type = "image/*"
    action = Intent.ACTION_GET_CONTENT
}
