package com.prineno.editor

import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.jakewharton.rxrelay2.BehaviorRelay
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Cutout
import com.prineno.api.models.Overlay
import com.prineno.api.models.OverlayType
import com.prineno.api.models.Photo
import com.prineno.collage.Collage
import com.prineno.collage.collage1x1
import com.prineno.crop.CroppedImage
import com.prineno.crop.cropActivityIntent
import com.prineno.images.ImageRequest
import com.prineno.images.importActivityIntent
import com.prineno.rx.RxMap
import com.prineno.widget.AspectRatio
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.fragment_editor.*
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EditorFragment : SpringFragment() {

    private val log: Logger = LoggerFactory.getLogger(EditorFragment::class.java)

    private var collageAspectRatio: AspectRatio? = null
    private lateinit var collage: Collage
    private var backdrop: Backdrop? = null

    private val selectedOverlayColorRelay = BehaviorRelay.create<Int>()
    private val selectedShadowColorRelay = BehaviorRelay.create<Int>()

    // photos
    internal val croppedImageMap = RxMap<Int, CroppedImage>()
    internal val foregroundCroppedImageMap = RxMap<Int, CroppedImage>()

    private val cellSelectModeRelay = BehaviorRelay.create<CellSelectMode>()

    private fun processCellClick(cellIndex: Int, aspectRatio: AspectRatio, backingImageUri: Uri?) {

        val croppedImage = croppedImageMap[cellIndex]

        val imageRequest = ImageRequest(
                cellIndex,
                collage,
                collageAspectRatio,
                // Border settings
                collageContainerLayout.borderColor,
                collageContainerLayout.borderWidth,
                aspectRatio,
                backingImageUri)

        // In a multi-cell collage, an empty cell always opens import, whatever the select mode. An
        // empty cell in 1x1 falls through to the mode checks.
        if (croppedImage == null && collage != collage1x1) {
            startActivityForResult(importActivityIntent(requireContext(), imageRequest = imageRequest), 101)
            return
        }

        if (cellSelectModeRelay.value == CellSelectMode.SWAP) {
            startActivityForResult(importActivityIntent(requireContext(), imageRequest = imageRequest), 101)
        } else if (croppedImage != null && cellSelectModeRelay.value == CellSelectMode.CROP) {
            startActivityForResult(cropActivityIntent(requireContext(), croppedImage.originalUri, imageRequest, croppedImage), 101)
        }
    }

    private fun setCellSelectMode(mode: CellSelectMode) {

        // A single-cell collage does not keep a mode. The action runs at once: crop only when cell
        // 0 has an original image, swap opens the background dialog.
        if (collage == collage1x1) {
            val croppedImage = croppedImageMap[0]
            val originalUri = croppedImage?.originalUri
            if (mode == CellSelectMode.CROP) {
                // Launch crop activity
                originalUri?.let {
                    startActivityForResult(cropActivityIntent(requireContext(), it, croppedImage = croppedImage), 101)
                }
            } else if (mode == CellSelectMode.SWAP) {
                openBackgroundDialog()
            }
            return
        }

        // Deselect any overlay so it does not stay selected while cells are being chosen.
        bpCanvas.unselectOverlay()
        cellSelectModeRelay.accept(mode)
    }

    /**
     * Does nothing when the host activity is not an EditorActivity.
     */
    private fun onOverlayRequested() =
        (activity as? EditorActivity)?.onOverlayRequested(bpCanvas.selectedOverlay)

    private fun onBackdropRequested() =
        (activity as? EditorActivity)?.onBackdropRequested()

    private fun restoreCloudOverlays(photo: Photo?) {

        val overlayDetails = photo?.overlays
        // The backdrop is looked up asynchronously on the io scheduler and applied on the main
        // thread. The overlays below are added before it arrives. The subscription is disposed
        // with this fragment's lifecycle.
        photo?.backdropId?.let { backdropId ->
            val id = backdropId.toLong()
            dataManager.backdrops()
                    .map { backdrops -> backdrops.first { it.id == id } }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`<ObservableSubscribeProxy<Backdrop>>(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(Consumer {
                        setBackdrop(it)
                    })
        }

        // With no photo there is neither a backdrop nor overlays to restore.
        if (photo == null) return

        if (overlayDetails != null && overlayDetails.isNotEmpty()) {

            // Widths stored in server overlayDetails are for original photo size
            // so scale up according to our actual collage size
            val scaleFactor = photo.width.let { w ->
                if (bpCanvas.width > 0 && w > 0) {
                    return@let bpCanvas.width.div(w.toFloat())
                }
                1f
            }

            overlayDetails.forEach {
                val w = it.width * scaleFactor
                val h = it.height * scaleFactor
                // Stored positions are centres, so subtract half the scaled size to get the
                // top-left corner. For example, centre 100 and width 200 at factor 1.5 give w =
                // 300 and x = 150 - 150 = 0.
                val x = (it.centerPositionX * scaleFactor) - w / 2
                val y = (it.centerPositionY * scaleFactor) - h / 2
                val scaleX = it.scaleX

                val shadowOn = it.shadowOn ?: false
                val shadowColor = it.shadowColor ?: Color.BLACK
                // If the server sends no opacity, use a default by type: 0.5 for artwork and
                // cutouts, 0.8 for text.
                val shadowOpacity = it.shadowOpacity?.toFloat() ?: when (it.type) {
                    OverlayType.ARTWORK, OverlayType.CUTOUT -> 0.5f
                    OverlayType.TEXT -> 0.8f
                }

                when (it.type) {

                    OverlayType.TEXT -> bpCanvas.addText(
                            it.text,
                            false,
                            fonts.getFont(it.fontName),
                            it.rotation,
                            scaleX,
                            w.toInt(),
                            h.toInt(),
                            y.toInt(),
                            x.toInt(),
                            it.color,
                            Alignment.getAlignmentIndex(it.textAlignment),
                            scaleFactor != 1f,
                            shadowOn,
                            it.shadowRadius.toFloat(),
                            shadowColor,
                            shadowOpacity,
                            it.shadowOffsetWidth.toFloat(),
                            it.shadowOffsetHeight.toFloat())

                    OverlayType.ARTWORK -> {
                        // Defensive remote overlay handling
                        val overlay = it.nameKey?.let { dataManager.getOverlay(it) }

                        if (overlay == null) {
                            log.error("Unrecognised overlay: ${it.nameKey}, ignoring")
                            // An unknown or missing nameKey skips only this overlay. The remaining
                            // overlays are still restored.
                            return@forEach
                        }

                        bpCanvas.addArtwork(Uri.fromFile(File(dataManager.svgsPath + "/" + overlay.svgFilename)),
                                overlay.nameKey ?: "",
                                overlay.width.toInt(),
                                overlay.height.toInt(),
                                overlay.disableColorWheel,
                                overlay.flippable,
                                false,
                                it.rotation,
                                scaleX,
                                w.toInt(),
                                h.toInt(),
                                y.toInt(),
                                x.toInt(),
                                it.color,
                                shadowOn,
                                it.shadowRadius.toFloat(),
                                shadowColor,
                                shadowOpacity,
                                it.shadowOffsetWidth.toFloat(),
                                it.shadowOffsetHeight.toFloat())
                    }

                    // A cutout without an id or uri is skipped, like an unknown artwork.
                    OverlayType.CUTOUT -> bpCanvas.addCutout(
                            it.cutoutId ?: return@forEach,
                            it.cutoutUri ?: return@forEach,
                            it.nameKey ?: "",
                            it.width.toInt(),
                            it.height.toInt(),
                            false,
                            it.rotation,
                            scaleX,
                            w.toInt(),
                            h.toInt(),
                            y.toInt(),
                            x.toInt(),
                            shadowOn = shadowOn,
                            shadowRadius = it.shadowRadius.toFloat(),
                            shadowColor = shadowColor,
                            shadowOpacity = shadowOpacity,
                            shadowOffsetWidth = it.shadowOffsetWidth.toFloat(),
                            shadowOffsetHeight = it.shadowOffsetHeight.toFloat())
                }
            }
        }
    }

    private fun applyCanvasConstraints() {

        val processingLayoutSet = ConstraintSet()
        processingLayoutSet.clone(editorContent)
        // Sit below topBar
        processingLayoutSet.connect(R.id.processingPhotoImageView, ConstraintSet.TOP, R.id.topBar, ConstraintSet.BOTTOM, 0)
        // Until above addBackdropButton
        processingLayoutSet.connect(R.id.processingPhotoImageView, ConstraintSet.BOTTOM, R.id.addBackdropButton, ConstraintSet.TOP, 0)
        processingLayoutSet.applyTo(editorContent)

        collageContainerLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Remove the listener first so this runs only for the first layout pass.
                view.removeOnLayoutChangeListener(this)

                // Fix the collage container to its measured size
                val layoutParams = collageContainerLayout.layoutParams

                // Freeze the container at its measured size, so clearing the bottom constraint
                // below does not resize it.
                layoutParams.width = collageContainerLayout.measuredWidth
                layoutParams.height = collageContainerLayout.measuredHeight

                val constraintSet = ConstraintSet()
                constraintSet.clone(editorContent)
                // Sit below topBar
                constraintSet.connect(R.id.processingPhotoImageView, ConstraintSet.TOP, R.id.topBar, ConstraintSet.BOTTOM, 0)
                // Pin addImageButton to the bottom of processingPhotoImageView
                constraintSet.connect(R.id.addImageButton, ConstraintSet.BOTTOM, R.id.processingPhotoImageView, ConstraintSet.BOTTOM,
                        resources.getDimensionPixelSize(R.dimen.editor_add_image_button_bottom_margin) + collageContainerLayout.bottomInset)
                // From here on, processingPhotoImageView is no longer bounded by
                // addBackdropButton.
                constraintSet.clear(R.id.processingPhotoImageView, ConstraintSet.BOTTOM)
                constraintSet.applyTo(editorContent)
            }
        })
    }

    internal fun addCutout(cutout: Cutout) {
        bpCanvas.addCutout(
                cutout.id,
                cutout.imageCroppedUrl,
                "",
                cutout.imageWidth,
                cutout.imageHeight,
                true)
    }

    internal fun setBackdrop(backdrop: Backdrop?) {

        val oldBackdrop = this.backdrop
        this.backdrop = backdrop

        overlayCanvas.borderView.visibility = if (backdrop != null) View.VISIBLE else View.GONE

        // The filter button is enabled here but never disabled when the backdrop is removed.
        if (backdrop != null) {
            filterButton.isEnabled = true
        }

        // Going from no backdrop to no backdrop changes nothing, so skip the reset.
        if (backdrop == null && oldBackdrop == null) {
            return
        }

        // Always reset if there has been a backdrop change
        val cellIndex = 0

        // Clear the old bitmaps before the new images are set, so the previous backdrop is not
        // shown meanwhile.
        collageContainerLayout.updateBaseBitmap(null)
        collageContainerLayout.updateForegroundBitmap(null)
        bpCanvas.setForegroundBitmap(null)
        // A backdrop always uses cell 0. Its editor image serves as both the original and the
        // cropped uri.
        croppedImageMap.put(cellIndex, if (backdrop != null) CroppedImage(
                backdrop.backgroundEditorImageUrl,
                backdrop.backgroundEditorImageUrl,
                AspectRatio(backdrop.baseHeight, backdrop.baseWidth)
        ) else null)
        // With no layer image, the foreground entry is set to null.
        foregroundCroppedImageMap.put(cellIndex, backdrop?.layerEditorImageUrl?.let {
            CroppedImage(it, it, AspectRatio(backdrop.baseHeight, backdrop.baseWidth))
        })
        setBackgroundColor(null)
    }

    internal fun addOverlay(overlay: Overlay) {
        val shadowOpacity: Float
        val shadowOn: Boolean
        var shadowRadius: Float = 0.0f
        val shadowColor: Int

        // A soft shadow uses fixed values and ignores the selected shadow colour. A null
        // softShadow counts as off. Without a soft shadow, the radius stays 0.
        if (overlay.softShadow == true) {
            shadowOn = true
            shadowOpacity = 0.37f
            shadowColor = Color.BLACK
            shadowRadius = 7.45f
        } else {
            shadowOn = false
            shadowOpacity = 0.5f
            shadowColor = selectedShadowColorRelay.value ?: Color.BLACK
        }

        bpCanvas.addArtwork(Uri.fromFile(File(dataManager.svgsPath + "/" + overlay.svgFilename)),
                overlay.nameKey ?: "",
                overlay.width.toInt(),
                overlay.height.toInt(),
                overlay.disableColorWheel,
                overlay.flippable,
                true,
                color = selectedOverlayColorRelay.value ?: Color.WHITE,
                shadowOn = shadowOn,
                shadowRadius = shadowRadius,
                shadowColor = shadowColor,
                shadowOpacity = shadowOpacity)
    }

    private fun addText(): Boolean {
        return bpCanvas.addTextIfNecessary(
                doubleTapToEdit,
                selectedOverlayColorRelay.value ?: Color.WHITE,
                selectedShadowColorRelay.value ?: Color.BLACK)
    }

}
