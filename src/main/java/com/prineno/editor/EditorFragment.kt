package com.prineno.editor

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.core.os.bundleOf
import com.jakewharton.rxbinding2.view.globalLayouts
import com.lorlano.poweradapters.data.Data
import com.lorlano.poweradapters.data.rxjava2.DiffStrategy
import com.lorlano.poweradapters.data.rxjava2.LoadType
import com.lorlano.poweradapters.data.rxjava2.observableData
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Cutout
import com.prineno.api.models.Overlay
import com.prineno.api.models.Photo
import com.prineno.collage.Collage
import com.prineno.crop.CroppedImage
import com.prineno.widget.AspectRatio
import io.reactivex.Observable

internal const val REQUEST_CODE_OVERLAY = 100
internal const val REQUEST_CODE_IMAGE = 101
internal const val REQUEST_CODE_CUTOUT = 102

private const val ARG_PHOTO = "photo"
private const val ARG_CROPPED_IMAGE = "croppedImage"
private const val ARG_COLLAGE_LAYOUT = "collageLayout"
private const val ARG_COLLAGE_ASPECT = "collageAspect"
private const val ARG_OVERLAY = "overlay"
const val ARG_BACKDROP = "backdrop"
private const val ARG_CUTOUT = "cutout"

fun editorStackFragment(
    photo: Photo? = null,
    croppedImage: CroppedImage? = null,
    collageLayout: Collage? = null,
    collageAspect: AspectRatio? = null,
    overlay: Overlay? = null,
    backdrop: Backdrop? = null,
    cutout: Cutout? = null,
) = EditorStackFragment().apply {
    // Null arguments are still stored under their keys, not left out.
    arguments = bundleOf(
        ARG_PHOTO to photo,
        ARG_CROPPED_IMAGE to croppedImage,
        ARG_COLLAGE_LAYOUT to collageLayout,
        ARG_COLLAGE_ASPECT to collageAspect,
        ARG_OVERLAY to overlay,
        ARG_BACKDROP to backdrop,
        ARG_CUTOUT to cutout
    )
}

private fun Activity.keyboardVisible(): Observable<Boolean> {
    // Throws if the window has no decor view yet, so call only once the view exists.
    val activityRoot = window.peekDecorView()!!
    return activityRoot.globalLayouts()
        .map {
            // The keyboard counts as visible when it hides more than 15% of the root view's height
            val r = Rect()
            activityRoot.getWindowVisibleDisplayFrame(r)
            // For a 2000 px root and a frame bottom of 1200, the difference is 800. That is above
            // the 300 threshold, so the keyboard counts as visible.
            val heightDiff = activityRoot.height - r.bottom
            return@map heightDiff > activityRoot.height * 0.15
        }
}

/**
 * The first matcher pairs rows by item. The second decides whether a paired row changed, so
 * toggling selection updates a row in place.
 */
private fun <T> selectableObservableData(
    contents: (LoadType) -> Observable<out Collection<Selectable<T>>>,
    diffStrategy: DiffStrategy<Selectable<T>> = DiffStrategy.FineGrained(SelectableItemMatch, SelectableSelectedMatch),
): Data<Selectable<T>> = observableData(contents, diffStrategy = diffStrategy)
