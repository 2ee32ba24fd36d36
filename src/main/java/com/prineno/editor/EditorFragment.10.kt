package com.prineno.editor

import android.app.AlertDialog
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.poweradapters.data.Data
import com.lorlano.rxjava.onErrorComplete
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Photo
import com.prineno.backdrop.getAspectRatio
import com.prineno.collage.Collage
import com.prineno.collage.CollageLayoutView
import com.prineno.collage.collage1x1
import com.prineno.config.Filters
import com.prineno.config.Font
import com.prineno.crop.CroppedImage
import com.prineno.images.importActivityIntent
import com.prineno.rx.RxMap
import com.prineno.widget.AspectRatio
import com.prineno.widget.supertooltips.ToolTip
import com.prineno.widget.supertooltips.ToolTipConstraintLayout
import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlin.math.roundToInt
import org.slf4j.Logger

class EditorFragment : SpringFragment() {

    private lateinit var log: Logger

    private var photo: Photo? = null
    private var backdrop: Backdrop? = null
    private var collageAspectRatio: AspectRatio? = null

    private lateinit var selectedOverlayColorRelay: BehaviorRelay<Int>
    private lateinit var selectedShadowColorRelay: BehaviorRelay<Int>

    private lateinit var shadowTabRelay: BehaviorRelay<ShadowTab>

    private lateinit var colorChangeRelay: BehaviorRelay<Unit>

    private lateinit var fontData: Data<Selectable<Font>>

    private lateinit var collage: Collage
    private lateinit var croppedImageMap: RxMap<Int, CroppedImage>
    private lateinit var foregroundCroppedImageMap: RxMap<Int, CroppedImage>

    private lateinit var selectedTabRelay: BehaviorRelay<Tab>
    private lateinit var cellSelectModeRelay: BehaviorRelay<CellSelectMode>

    private lateinit var fontChangeRelay: BehaviorRelay<Unit>

    private var pendingSaveAsNew = false

    @Inject
    lateinit var filters: Filters

    private fun setKeyboardVisible(keyboardVisible: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.textEntryContainer).visibility = if (keyboardVisible) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<FrameLayout>(R.id.bottomBarContainer).visibility = if (keyboardVisible) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.contextBar).visibility = if (keyboardVisible) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.dismissColorWheelButtonContainer).visibility = if (keyboardVisible) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).visibility = if (keyboardVisible) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.fontSelectionLayout).visibility = if (keyboardVisible) View.INVISIBLE else View.VISIBLE
        // The lines above reveal the bars and color wheel for every overlay type, so the selected
        // overlay is applied again to hide what does not fit it.
        if (!keyboardVisible) {
            setSelectedOverlay(bpCanvas.selectedOverlay)
        }
    }

    private fun setAlignment(alignment: Alignment) {
        requireView().findViewById<ImageView>(R.id.alignButton).setImageResource(alignment.drawable)
        requireView().findViewById<EditText>(R.id.editText).gravity = alignment.gravity
    }

    private fun setFont(font: Font?) {
        fontChangeRelay.accept(Unit)

        // indexOfFirst gives -1 for a font missing from the list, and a null font gives 0; both
        // end up scrolling to the first entry.
        val index = if (font != null) fontData.indexOfFirst { it.item == font } else 0
        val position = Math.max(index, 0)
        requireView().findViewById<RecyclerView>(R.id.fontRecyclerView).scrollToPosition(position)
    }

    private fun setSelectedOverlay(selectedOverlay: OverlayCommon?) {
        // With no overlay selected, the color and shadow relays keep their last values.
        selectedOverlay?.run {
            selectedOverlayColorRelay.accept(color)
            selectedShadowColorRelay.accept(shadowColor)
            shadowTabRelay.accept(if (shouldShowShadow) ShadowTab.BLUR else ShadowTab.OFF)
        }
        requireView().findViewById<FrameLayout>(R.id.refineCutoutView).visibility = if (selectedOverlay is CutoutOverlay) View.VISIBLE else View.GONE
        if (selectedOverlay != null) {
            setAlignment(selectedOverlay.alignment)
            setFont((selectedOverlay as? TextOverlay)?.font)

            requireView().findViewById<LinearLayout>(R.id.coreBottomBar).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.overlayBottomBar).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.flipButton).visibility = if (selectedOverlay.flippable) View.VISIBLE else View.GONE

            val isTextOverlay = selectedOverlay is TextOverlay
            val isArtworkOverlay = selectedOverlay is ArtworkOverlay

            requireView().findViewById<ImageView>(R.id.editButton).visibility = if (isTextOverlay) View.VISIBLE else View.GONE
            requireView().findViewById<ImageView>(R.id.fontsButton).visibility = if (isTextOverlay) View.VISIBLE else View.GONE
            requireView().findViewById<ImageView>(R.id.alignButton).visibility = if (isTextOverlay) View.VISIBLE else View.GONE
            requireView().findViewById<ImageView>(R.id.swapArtworkButton).visibility = if (isArtworkOverlay) View.VISIBLE else View.GONE

            // Select the overlay's color in the color wheel
            showColorWheel(selectedOverlay.color)

            // && binds tighter than ||, so text overlays always show the wheel and artwork
            // overlays only when their wheel is not disabled. The cast only runs after
            // isArtworkOverlay is true.
            requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).visibility = if (isTextOverlay || isArtworkOverlay && !(selectedOverlay as ArtworkOverlay).colorWheelDisabled) View.VISIBLE else View.GONE
            // While an overlay is selected, the dismiss button stays hidden whatever the color
            // wheel call did.
            requireView().findViewById<FrameLayout>(R.id.dismissColorWheelButtonContainer).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.coreBottomBar).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.overlayBottomBar).visibility = View.GONE

            requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.dismissColorWheelButtonContainer).visibility = View.GONE
        }

        // This fires after every selection change, including a cleared selection.
        colorChangeRelay.accept(Unit)

        // Font and shadow panels close on every selection change and must be opened again.
        requireView().findViewById<LinearLayout>(R.id.fontSelectionLayout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.shadowLayout).visibility = View.GONE
    }

    private fun generateFilterThumbnails(filters: Map<String, GPUImageFilter>): Observable<FilterItem> {
        // A failing thumbnail is logged and ends the stream quietly, so filters after it get no
        // thumbnail.
        return filters.entries.toObservable()
                .concatMap({
                    // concatMap renders one filter at a time and emits the thumbnails in the map's
                    // iteration order.
                    Observable.fromCallable {
                        val name = it.key
                        val filter = it.value
                        // The backdrop's ratio wins, then the collage's ratio, else the thumbnail
                        // is square.
                        val imageWidth: Float = backdrop?.run { getAspectRatio(this).toFloat() }
                                ?: collageAspectRatio?.factor ?: 1.0f
                        // Thumbnails are at most 720 pixels on their longer side
                        val thumbHeight = (720 / Math.max(imageWidth, 1.0f)).roundToInt()
                        // Example: an aspect factor of 1.5 gives a height of 480 and a width of
                        // 720, while 0.5 is clamped to 1 for the height (720) and gives a width of
                        // 360, so the longer side never exceeds 720.
                        val thumbWidth = (thumbHeight * imageWidth).toInt()
                        val bitmap = createBaseBitmap(thumbWidth, thumbHeight)
                        val canvas = Canvas(bitmap)
                        canvas.drawColor(Color.WHITE)
                        val collageContainerLayout = requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout)
                        collageContainerLayout?.drawToBitmap(bitmap, croppedImageMap, foregroundCroppedImageMap, filter)
                        return@fromCallable FilterItem(name, filter, bitmap)
                    }
                            .subscribeOn(Schedulers.io())
                }, 4)
                .doOnError { log.error("Error loading filter items", it) }
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
    }

    private fun createTooltipView(options: List<(View) -> Unit>): View {
        // Entries are added to contentLayout in the order of options, and each builder fills only
        // its own inflated entry.
        val rootLayout = View.inflate(context, R.layout.tooltip_container, null) as FrameLayout
        options.forEach {
            val contentView = View.inflate(context, R.layout.tooltip_entry, null)
            it(contentView)
            val contentLayout = rootLayout.findViewById<LinearLayout>(R.id.contentLayout)
            contentLayout.addView(contentView)
        }
        return rootLayout
    }

    private fun selectTab(tab: Tab) {
        // Dismiss color wheel
        requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.dismissColorWheelButtonContainer).visibility = View.GONE
        // An empty single-cell collage with no background color opens the background dialog, and
        // the tab is left unchanged.
        if (collage == collage1x1 && croppedImageMap[0] == null && !colorSet) {
            openBackgroundDialog()
        } else {
            bpCanvas.unselectOverlay()
            selectedTabRelay.accept(tab)
        }
    }

    private fun openBackgroundDialog() {
        val dialogBuilder = AlertDialog.Builder(activity)
        // The tapped index is looked up in backgroundOptions again, so the labels and the when
        // branches always use the same order.
        dialogBuilder.setItems(backgroundOptions.map { getString(it) }.toTypedArray()) { _, i ->
            when (backgroundOptions[i]) {
                R.string.camera -> requestImage(cameraFirst = true)
                R.string.photo_library -> requestImage()
                R.string.background_color -> {
                    // The collage's current cell color is preselected in the wheel.
                    val colorWheelRecyclerView = requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout)
                    showColorWheel(colorWheelRecyclerView.cellColor, true)
                }
                R.string.backdrop -> onBackdropRequested()
            }
        }
        dialogBuilder.show()
    }

    private fun requestImage(cameraFirst: Boolean = false) {
        // Request code 101 must match the code checked when the import result returns.
        startActivityForResult(requireContext().importActivityIntent(cameraFirst), 101)
    }

    private fun onSavePhoto(userSave: Boolean) {
        // Builds a setter for one tooltip entry: a tap closes the tooltip and records whether to
        // save as a new photo.
        fun optionAction(@StringRes titleRes: Int, @StringRes bodyRes: Int, saveAsNew: Boolean) = { parent: View ->
            parent.findViewById<TextView>(R.id.titleText).setText(titleRes)
            parent.findViewById<TextView>(R.id.bodyText).setText(bodyRes)
            parent.findViewById<FrameLayout>(R.id.optionButton).setOnClickListener {
                requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent).removeToolTip(true)
                pendingSaveAsNew = saveAsNew
            }
            Unit
        }

        // An explicit save starts from "update existing", so an earlier choice does not carry
        // over. Other saves keep the last choice.
        if (userSave) {
            pendingSaveAsNew = false
        }
        bpCanvas.unselectOverlay()

        // Only display save tooltip if this is an existing photo that the user explicitly saved
        if (userSave && photo != null) {
            // Build the tooltip content from the save options
            val contentView = createTooltipView(listOf(
                    optionAction(R.string.save_new_title, R.string.save_new_body, true),
                    optionAction(R.string.update_existing_title, R.string.update_existing_body, false)))
            val toolTip = ToolTip()
                    .withContentView(contentView)
                    .withColor(ContextCompat.getColor(requireContext(), R.color.white))
                    .withAnimationType(ToolTip.AnimationType.FROM_TOP)
            // Any tooltip already on screen is cleared first, so only one save prompt is shown.
            requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent).removeToolTip(false)
            requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent).showToolTipForView(toolTip, requireView().findViewById<TextView>(R.id.saveButton))
        } else {
            // New photos and saves the user did not trigger go straight to the save, with no
            // choice shown.
            onSavePhoto()
        }
    }
}
