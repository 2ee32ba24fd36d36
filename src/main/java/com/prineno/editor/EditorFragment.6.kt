package com.prineno.editor

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Point
import android.util.TypedValue
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.Cutout
import com.prineno.api.models.Overlay
import com.prineno.api.models.Photo
import com.prineno.collage.CollageLayoutView
import com.prineno.crop.CroppedImage
import com.prineno.rx.Quad
import com.prineno.rx.RxMap
import com.prineno.rx.rxMapOf
import com.prineno.widget.AspectRatio
import io.reactivex.rxkotlin.Observables
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EditorFragment : SpringFragment() {

  private val log: Logger = LoggerFactory.getLogger(EditorFragment::class.java)

  private var uploadId: String? = null

  private var photo: Photo? = null

  private var cutout: Cutout? = null
  private var pendingOverlay: Overlay? = null

  private var cloudOverlaysRestored = false

  /**
   * Currently selected filter
   */
  private val selectedFilterRelay = BehaviorRelay.create<Optional<FilterItem>>()

  /**
   * Relay for overlay color changes
   */
  private val colorChangeRelay = BehaviorRelay.create<Unit>()

  private var previousAspect: AspectRatio = AspectRatio.SQUARE

  /**
   * Reads uploadId when the lambda runs, not when it is created.
   */
  private fun pairPhotosWithUploadId() = { photo: List<Photo> -> Pair(photo, uploadId) }
  /**
   * A null uploadId never matches, giving an empty Optional.
   */
  private fun findUploadedPhoto() =
    { (photos, uploadId): Pair<List<Photo>, String?> ->
      photos.find { uploadId != null && it.localId == uploadId }
        .toOptional()
    }

  private fun setPhoto(it: Photo?) {
    photo = it
  }

  /**
   * Map of index(masking) to cropped bitmap.
   */
  private val croppedImageMap: RxMap<Int, CroppedImage> = rxMapOf()

  private val foregroundCroppedImageMap: RxMap<Int, CroppedImage> = rxMapOf()

  /**
   * Only a single-image collage drives the canvas aspect ratio; multi-cell layouts keep theirs,
   * but canvas constraints are reapplied either way.
   */
  private fun applyCollageAspectRatio() = { travel: Map<Int, CroppedImage> ->

    if (travel.size == 1) {
      // The lone entry is looked up by key 0, so a single entry under another key gives null and
      // falls back to previousAspect.
      val image = travel[0]
      // Remembers the last known ratio so a missing or uncropped image keeps the previous shape,
      // starting from SQUARE.
      val ratio = image?.croppedAspectRatio?.also { previousAspect = it } ?: previousAspect
      requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).setAspectRatio(ratio)
    }
    applyCanvasConstraints()
  }

  private fun canvasSizeOf() = { _: Unit -> Point(bpCanvas.width, bpCanvas.height) }

  /**
   * Skips sizes reported before layout, when width or height is still 0.
   */
  private fun isNonEmptySize() = { size: Point ->
    size.x > 0 && size.y > 0
  }

  /**
   * Emits only when the photo's filter name matches a key; with no match or no photo the relay
   * keeps its current value.
   */
  private fun selectFilterForPhoto() =
    { filters: Map<String, GPUImageFilter> ->
      filters.entries.find { it.key == photo?.filter }
        ?.let { FilterItem(it.key, it.value).toOptional() }
        ?.let { selectedFilterRelay.accept(it) }
    }

  /**
   * Canvas size is captured once per upstream emission; the second pair element is ignored. A new
   * size re-subscribes the combine with that size.
   */
  private fun combineForCanvas() = { (canvasSize, _): Pair<Point, *> ->
    // listening for changes in selected filter and cropped image, redraw canvas
    Observables.combineLatest(
      // removing duplicate selections
      selectedFilterRelay.distinctUntilChanged(),
      croppedImageMap.asObservable(),
      foregroundCroppedImageMap.asObservable()
    ) { filter: Optional<FilterItem>, cropped: Map<Int, CroppedImage>, croppedForeground: Map<Int, CroppedImage> ->
      Quad(cropped, croppedForeground, canvasSize, filter)
    }
  }

  private fun showProgressOn() = { _: Quad<*, *, *, *> -> showProgress(true) }

  private fun renderBitmaps() =
    { (map, foregroundMap, size, filter): Quad<Map<Int, CroppedImage>, Map<Int, CroppedImage>, Point, Optional<FilterItem>> ->
      val bitmap = map.bitmap(size, filter)
      val foregroundBitmap = foregroundMap.bitmap(size, filter, true)
      val masksWithoutImages = map.filterValues { it == null }.keys
      Triple(bitmap, foregroundBitmap, masksWithoutImages)
    }

  private fun hideProgress() = { _: Triple<*, *, *> -> showProgress(false) }

  /**
   * Pending overlay and cutout are added on the first render after they are set, then cleared, so
   * later re-renders never add them twice. Cloud overlays are restored only once per fragment.
   */
  private fun applyRenderedBitmaps() = { (bitmap, foregroundBitmap, masksWithoutImages): Triple<Bitmap, Bitmap, Set<Int>> ->

    pendingOverlay?.let {
      addOverlay(it)
      pendingOverlay = null
    }

    cutout?.let {
      addCutout(it)
      cutout = null
    }

    if (!cloudOverlaysRestored) {
      restoreCloudOverlays(photo)
      cloudOverlaysRestored = true
    }

    // set requested main bitmap (composed collage) and foreground bitmap
    requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout)
      .updateBaseBitmap(bitmap, masksWithoutImages)
    requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).updateForegroundBitmap(foregroundBitmap)
  }

  /**
   * Any load error ends the editor; with no attached activity it is only logged.
   */
  private fun onImageLoadError() =
    { e: Throwable ->
      log.error("Error loading image", e)
      baseActivity?.apply {
        errorToast(e)
        finish()
      }
    }

  private fun selectImageTab() = fun(_: View) { selectTab(Tab.IMAGE) }
  private fun selectFilterTab() = fun(_: View) { selectTab(Tab.FILTER) }

  private fun requestOverlay() = fun(_: View) { onOverlayRequested() }
  /**
   * Colour listeners are notified only when addText reports a text was added.
   */
  private fun addTextAndRecolor() = fun(_: View) { if (addText()) colorChangeRelay.accept(Unit) }
  private fun setCropMode() = fun(_: View) { setCellSelectMode(CellSelectMode.CROP) }
  private fun openBackgroundOptions() = fun(_: View) {
    bpCanvas.unselectOverlay()
    openBackgroundDialog()
  }

  private fun setSwapMode() = fun(_: View) { setCellSelectMode(CellSelectMode.SWAP) }
  private fun selectBorderTab() = fun(_: View) { selectTab(Tab.BORDER) }
  private fun openCellColorWheel() = fun(_: View) { showColorWheel(requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).getCellColor(), true) }
  /**
   * Width arrives in dp and is converted to pixels, truncated: 3 dp at density 2.5 gives 7.5, so 7
   * px.
   */
  private fun applyBorderWidth() = { width: Int? ->
    requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).setBorderWidth(
      TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        width!!.toFloat(),
        resources.displayMetrics
      ).toInt()
    )
    requireView().findViewById<ImageView>(R.id.borderColorButton).visibility = if (width == null || width != 0) VISIBLE else INVISIBLE
  }

  private fun openBorderColorWheel() = fun(_: View) { showColorWheel(requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).getBorderColor(), true) }
  /**
   * Unlike closeColorWheel, this also returns to the image tab.
   */
  private fun closeColorWheelAndSelectImage() = fun(_: View) {
    selectTab(Tab.IMAGE)
    requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).visibility = GONE
    requireView().findViewById<FrameLayout>(R.id.dismissColorWheelButtonContainer).visibility = GONE
  }

  private fun closeColorWheel() = fun(_: View) {
    requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).visibility = GONE
    requireView().findViewById<FrameLayout>(R.id.dismissColorWheelButtonContainer).visibility = GONE
  }

  private fun deselectOverlay() = fun(_: View) { bpCanvas.unselectOverlay() }

  /**
   * Untouched placeholder text is removed at once; anything else asks first.
   */
  private fun confirmDeleteOverlay() = fun(_: View) {
    bpCanvas.getSelectedOverlay()?.let { selectedOverlay ->

      val isText = selectedOverlay is TextOverlay

      // don't confirm deleting untouched placeholder text

      if (isText && selectedOverlay.getValue() == doubleTapToEdit) {
        bpCanvas.removeOverlay(selectedOverlay)
        return
      }


      AlertDialog.Builder(activity)
        .setTitle(R.string.confirm)
        .setMessage(
          when {
            // The dialog message matches the overlay type, with artwork as the fallback.
            isText -> R.string.are_you_sure_delete_text
            selectedOverlay is CutoutOverlay -> R.string.are_you_sure_delete_cutout
            else -> R.string.are_you_sure_delete_artwork
          }
        )
        .setPositiveButton(R.string.delete) { _, _ -> bpCanvas.removeOverlay(selectedOverlay) }
        .setNegativeButton(R.string.cancel) { d, _ -> d.dismiss() }
        .show()
    }
  }

  /**
   * Resetting a text overlay swaps it for a fresh placeholder rather than clearing its content.
   */
  private fun resetOrEditOverlay() = fun(_: View) {

    bpCanvas.getSelectedOverlay()?.also { selectedOverlay ->

      when (selectedOverlay) {
        is TextOverlay -> {
          // reset = delete existing text overlay and add a default
          bpCanvas.removeOverlay(selectedOverlay)
          bpCanvas.addTextIfNecessary(doubleTapToEdit)
        }
        is ArtworkOverlay -> bpCanvas.resetArtworkOverlay(selectedOverlay)
        is CutoutOverlay -> bpCanvas.reset(selectedOverlay)
      }
    }
  }

  private fun showTextEntryFor() = fun(_: View) { showTextEntry() }

  private fun showFontSelection() = fun(_: View) {
    val selected = (bpCanvas.getSelectedOverlay() as? TextOverlay)?.font

    setFont(selected)
    requireView().findViewById<LinearLayout>(R.id.fontSelectionLayout).visibility = VISIBLE
  }

  private fun hideFontSelection() = fun(_: View) {
    requireView().findViewById<LinearLayout>(R.id.fontSelectionLayout).visibility = GONE
  }

  private fun cycleAlignment() = fun(_: View) {
    // Does nothing when no overlay is selected.
    val textOverlay = bpCanvas.getSelectedOverlay() ?: return

    textOverlay.setAlignment(textOverlay.alignment.nextAlignment())

    setAlignment(textOverlay.alignment)
  }

  private fun toggleLayer() = fun(_: View) {
    val selectedOverlay = bpCanvas.getSelectedOverlay() ?: return
    // Index 0 is the bottom-most child, so the selected overlay toggles between the bottom and one
    // step up or down.
    if (bpCanvas.indexOfChild(selectedOverlay as View?) == 0) {
      bpCanvas.moveSelectedOverlayUp()
    } else {
      bpCanvas.moveSelectedOverlayDown()
    }
  }
}
