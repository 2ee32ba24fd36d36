/*
 * Maps API models to Image values that point at bundled asset paths under downloads/, along with
 * their remote URIs and timestamps. Also adds helpers for RemoteImageView models and for checking
 * whether an asset exists.
 */
package com.prineno.data

import android.content.res.AssetManager
import android.net.Uri
import com.lorlano.daggie.glide.RemoteImageView
import com.prineno.api.models.BackdropCategory
import com.prineno.api.models.Category
import com.prineno.api.models.Overlay
import com.prineno.api.models.Template
import com.prineno.api.models.TemplateCategory
import java.io.IOException

/**
 * @see [ImageModelLoader]
 */
internal val ASSERT_URI = Uri.parse("file:///android_asset/")

val Overlay.thumbnailImage get() = Image("downloads/svg_thumbnails/$thumbnailFilename", thumbnailUri, thumbnailTimeModified)
val Category.image get() = Image("downloads/category_images/$imageFilename", imageUri, imageTimeModified)
val BackdropCategory.image get() = Image("downloads/backdrop_category_images/$imageFilename", imageUri, imageTimeModified)
val Template.thumbnailImage get() = Image("downloads/template_images/$thumbnailFilename", thumbnailUrl, timeModified)
/**
 * Has no asset name, so template category images always load from their URL.
 */
val TemplateCategory.image get() = Image(null, imageUrl, timeModified)
var RemoteImageView.image
    get() = model as? Image
    set(value) {
        model = value
    }

/**
 * Checks by opening and closing the asset; any IOException, including a missing file, returns
 * false.
 */
fun AssetManager.exists(name: String) =
        try {
            open(name).close()
            true
        } catch (e: IOException) {
            false
        }
