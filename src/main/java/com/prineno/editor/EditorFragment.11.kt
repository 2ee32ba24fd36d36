package com.prineno.editor

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Point
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.value
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Photo
import com.prineno.api.models.toApiOverlayDetails
import com.prineno.cloudupload.PendingUpload
import com.prineno.collage.Collage
import com.prineno.collage.CollageLayoutView
import com.prineno.collage.collage1x1
import com.prineno.creations.Creation
import com.prineno.creations.creationFragment
import com.prineno.crop.BitmapLoader
import com.prineno.crop.CroppedImage
import com.prineno.images.cacheImage
import com.prineno.images.getSaveOptions
import com.prineno.navigationStack
import com.prineno.rx.RxMap
import com.prineno.widget.supertooltips.ToolTip
import com.prineno.widget.supertooltips.ToolTipConstraintLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EditorFragment : SpringFragment() {

    // ============================================================== //
    // region --- members ---
    // ============================================================== //

    private var backdrop: Backdrop? = null
    private var backgroundColor: Int? = null
    private lateinit var collage: Collage
    internal var pendingSaveAsNew = false
    private var photo: Photo? = null
    private var uploadId: String? = null

    private val log: Logger = LoggerFactory.getLogger(EditorFragment::class.java)

    /**
     * The UTC zone keeps local ids independent of the device time zone.
     */
    private val localIdFormatter: DateTimeFormatter = ISODateTimeFormat.basicDateTime().withZoneUTC()

    internal val croppedImageMap = RxMap<Int, CroppedImage>()
    internal val foregroundCroppedImageMap = RxMap<Int, CroppedImage>()

    private val cellSelectModeRelay = BehaviorRelay.create<CellSelectMode>()
    private val selectedFilterRelay = BehaviorRelay.create<Optional<FilterItem>>()

    // ============================================================== //
    // endregion --- members ---
    // ============================================================== //

    // ============================================================== //
    // region --- events ---
    // ============================================================== //

    fun onSavePhoto() {
        val photoId = photo?.id
        // A missing image is only acceptable when a background colour has been chosen
        if ((croppedImageMap.isEmpty() || !croppedImageMap.values.all { it != null }) && !colorSet) {
            AlertDialog.Builder(activity)
                    .setTitle(if (croppedImageMap.size > 1) R.string.select_photos else R.string.select_background_or_photo)
                    .setMessage(if (croppedImageMap.size > 1) R.string.ensure_selected_photos else R.string.ensure_selected_background_or_photo)
                    .setPositiveButton(R.string.ok, null)
                    .show()
        } else {
            val collageLayout = requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout)
            // Without an aspect ratio nothing is saved and no message is shown.
            val aspectRatio = collageLayout.aspectRatio ?: return
            val sizeOptions = getSaveOptions(croppedImageMap.values.toList(),
                    foregroundCroppedImageMap.values.toList(), aspectRatio)
            val options = sizeOptions.map { option ->
                { view: View ->
                    view.setOnClickListener {
                        // Each size option saves at its own size when tapped.
                        savePhoto(photoId, option.size, croppedImageMap, foregroundCroppedImageMap)
                    }
                }
            }
            val contentView = createTooltipView(options)
            val toolTip = ToolTip()
                    .withContentView(contentView)
                    .withColor(ContextCompat.getColor(requireContext(), R.color.white))
                    .withAnimationType(ToolTip.AnimationType.FROM_TOP)
            // Any tooltip already showing is removed first, so only one options tooltip is ever
            // displayed.
            requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent).removeToolTip(false)
            requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent)
                    .showToolTipForView(toolTip, requireView().findViewById<TextView>(R.id.saveButton))
            // With a single option (or little memory) save straight away instead of offering a choice
            if (BitmapLoader.isLowRamDevice() || sizeOptions.size == 1) {
                // The option list is hidden and progress is shown, because the save starts at once
                // with the first option.
                val contentLayout: LinearLayout = contentView.findViewById(R.id.contentLayout)
                contentLayout.visibility = View.INVISIBLE
                val progressLayout: LinearLayout = contentView.findViewById(R.id.progressLayout)
                progressLayout.visibility = View.VISIBLE
                savePhoto(photoId, sizeOptions[0].size, croppedImageMap, foregroundCroppedImageMap)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        val editorContent = requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent)
        // Back presses unwind in order: tooltip first, then cell selection mode, then closing.
        // True is always returned, so the press is always consumed.
        if (editorContent.isToolTipVisible)
            editorContent.removeToolTip(true)
        else if (cellSelectModeRelay.value != CellSelectMode.NONE)
            setCellSelectMode(CellSelectMode.NONE)
        else
            close()
        return true
    }

    private fun close() {
        fun finish() {
            activity?.finish()
        }

        // The editor closes without asking only when nothing was changed, meaning no overlays and
        // the default 1x1 collage.
        if (bpCanvas.allOverlays.isEmpty() && collage == collage1x1) {
            finish()
        } else {
            AlertDialog.Builder(requireContext())
                    .setTitle(R.string.confirm)
                    .setMessage(R.string.are_you_sure_close_editor)
                    .setPositiveButton(R.string.close) { _, _ -> finish() }
                    .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
        }
    }

    // ============================================================== //
    // endregion --- events ---
    // ============================================================== //

    // ============================================================== //
    // region --- private methods ---
    // ============================================================== //

    internal fun savePhoto(photoId: String?, desiredSize: Point, croppedImages: Map<Int, CroppedImage>,
                           foregroundCroppedImages: Map<Int, CroppedImage>? = null) {
        if (requireView().findViewById<TextView>(R.id.filterButton).isEnabled) {
            selectTab(Tab.FILTER)
        }
        // This is the on-screen canvas size, taken before rendering. imageDimens below holds the
        // rendered size, which can differ.
        val baseDimen = Point(bpCanvas.width, bpCanvas.height)

        requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent).currentToolTipView?.let {
            it.findViewById<LinearLayout>(R.id.contentLayout).visibility = View.INVISIBLE
            it.findViewById<LinearLayout>(R.id.progressLayout).visibility = View.VISIBLE
        }

        // Text overlays still showing the double-tap placeholder are not part of the creation
        bpCanvas.allOverlays.filterIsInstance<TextOverlay>().filter { doubleTapToEdit == it.value }.forEach { bpCanvas.removeOverlay(it) }

        // Only the current filter is used. If the relay has never held a value, this waits until
        // one is emitted.
        selectedFilterRelay.take(1)
                .observeOn(Schedulers.io())
                .map { filterItem ->
                    requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout)
                            .drawToBitmap(createBaseBitmap(desiredSize.x, desiredSize.y), croppedImages, foregroundCroppedImages, filterItem.value?.filter)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .delay(250, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doFinally { requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent).removeToolTip(true) }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_STOP)))
                .subscribe({ bitmap: Bitmap ->
                    val croppedImage = croppedImages[0].takeIf { collage == collage1x1 && backdrop == null }
                    val aspectRatio = requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).aspectRatio
                    val minToolbarSizePx = 720
                    // Thumbnail height is 720 divided by the aspect factor when the factor is
                    // above 1, otherwise 720. A factor of 2 gives height 360 and width 720, and
                    // 0.5 gives height 720 and width 360, so the longer side is 720. With no
                    // aspect ratio the thumbnail is 720x720.
                    val baseSize = (aspectRatio?.let { it.factor.takeIf { it > 1 } } ?: 1f).let { (minToolbarSizePx / it).toInt() }
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, aspectRatio?.factor?.let { it * baseSize }?.toInt() ?: baseSize, baseSize, true)

                    // Both URIs must be resolved before the upload is queued, so each call blocks
                    // until its image is cached.
                    val imageUri = cacheImage(bitmap).blockingGet()
                    val thumbnailUri = cacheImage(scaledBitmap).blockingGet()
                    // The id is a basic ISO timestamp in UTC, lowercased so the zone marker Z
                    // becomes z. It is kept in uploadId and shared by the upload and the creation
                    // screen.
                    val localId = localIdFormatter.print(DateTime.now()).lowercase()
                    uploadId = localId
                    // Saving as new drops the existing photo id, so the upload becomes a new
                    // creation instead of replacing the one being edited.
                    val originalPhotoId = if (pendingSaveAsNew) null else photoId
                    analytics.postEvent("saved_creation")
                    cloudUploadManager.queueUpload(PendingUpload(
                            photoId = originalPhotoId,
                            localId = localId,
                            imageUri = imageUri,
                            thumbnailUri = thumbnailUri,
                            backgroundImageUri = croppedImage?.croppedUri,
                            backgroundColor = backgroundColor,
                            backdrop = backdrop,
                            overlayDetails = bpCanvas.allOverlays.map { toApiOverlayDetails(it) },
                            backgroundImageDimens = baseDimen,
                            imageDimens = Point(bitmap.width, bitmap.height),
                            backgroundImageOverlap = requireView().findViewById<AppCompatSeekBar>(R.id.borderWidthSeekBar).progress,
                            backgroundImageOverlapColor = requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).borderColor,
                            appliedFilterName = selectedFilterRelay.value?.value?.name ?: "NoFilter",
                            collage = collage,
                            backgroundType = backgroundType?.value ?: "unknown"
                    ))
                    navigationStack.push(creationFragment(Creation(localId, imageUri, croppedImage?.croppedUri,
                            collage != collage1x1, isLocal = true)))
                }) { log.error("Error saving photo", it); baseActivity?.errorToast(it); }
    }

    private fun createBaseBitmap(desiredWidth: Int, desiredHeight: Int): Bitmap {
        // A non-positive size throws here. Because this runs inside map, the error reaches the
        // subscribe error handler.
        if (desiredWidth <= 0 || desiredHeight <= 0) {
            throw IllegalArgumentException("Dimensions invalid: ${desiredWidth}x$desiredHeight")
        }
        return Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888)
    }

    // endregion --- private methods ---
    // ============================================================== //

    override fun inject(injector: Injector) {
        injector.inject(this)
    }

}
