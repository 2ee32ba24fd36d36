/*
 * Builds the intent that opens EditorActivity, storing every argument under its extra key, null
 * ones included. These keys must match EditorActivity's lazy readers. The overlay, backdrop and
 * cutout keys are public because the activity reads them by constant. JvmName fixes the Java
 * facade class name.
 */
@file:JvmName("EditorActivityKt")

package com.prineno.editor

import android.content.Context
import android.content.Intent
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Cutout
import com.prineno.api.models.FeedItem
import com.prineno.api.models.Overlay
import com.prineno.api.models.Photo
import com.prineno.collage.Collage
import com.prineno.crop.CroppedImage
import com.prineno.widget.AspectRatio

/**
 * EditorActivity reads the private keys by their literal values, so renaming one here needs the
 * same change there.
 */
private const val EXTRA_PHOTO = "photo"
private const val EXTRA_COLLAGE_LAYOUT = "collageLayout"
private const val EXTRA_COLLAGE_ASPECT = "collageAspect"
const val EXTRA_OVERLAY = "overlay"
private const val EXTRA_FEED_ITEM = "feedItem"
private const val EXTRA_CATEGORY_ID = "categoryId"
const val EXTRA_BACKDROP = "backdrop"
const val EXTRA_CUTOUT = "cutout"

fun editorActivityIntent(
    context: Context,
    photo: Photo? = null,
    croppedImage: CroppedImage? = null,
    collageLayout: Collage? = null,
    collageAspect: AspectRatio? = null,
    overlay: Overlay? = null,
    feedItem: FeedItem? = null,
    overlayCategoryId: String? = null,
    backdrop: Backdrop? = null,
    cutout: Cutout? = null
): Intent {
    return Intent(context, EditorActivity::class.java).apply {
        putExtra(EXTRA_PHOTO, photo)
        // This key has no constant, and EditorActivity reads the same literal.
        putExtra("croppedImage", croppedImage)
        putExtra(EXTRA_COLLAGE_LAYOUT, collageLayout)
        putExtra(EXTRA_COLLAGE_ASPECT, collageAspect)
        putExtra(EXTRA_OVERLAY, overlay)
        putExtra(EXTRA_FEED_ITEM, feedItem)
        putExtra(EXTRA_CATEGORY_ID, overlayCategoryId)
        putExtra(EXTRA_BACKDROP, backdrop)
        putExtra(EXTRA_CUTOUT, cutout)
    }
}
