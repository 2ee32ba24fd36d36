package com.prineno.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.jakewharton.rxbinding2.widget.changes
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.value
import com.tbruyelle.rxpermissions2.Permission
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Cutout
import com.prineno.api.models.Overlay
import com.prineno.collage.CollageLayoutView
import com.prineno.crop.CroppedImage
import com.prineno.images.ImageRequest
import com.prineno.rx.RxMap
import io.reactivex.Observable

import javax.inject.Inject

import kotlin.math.roundToInt

class EditorFragment : SpringFragment() {

    private val croppedImageMap = RxMap<Int, CroppedImage>()
    private val foregroundCroppedImageMap = RxMap<Int, CroppedImage>()
    /**
     * Keyed by cell index. Starts with no cell selection mode active.
     */
    private val cellSelectModeRelay = BehaviorRelay.createDefault(CellSelectMode.NONE)
    
    private val refreshFilterTrigger = PublishRelay.create<Any>()
    private var backdrop: Backdrop? = null
    private val shadowTabRelay = BehaviorRelay.create<ShadowTab>()
    
    @Inject lateinit var refineCutoutActivityIntentCreator: RefineCutoutActivityIntentCreator
    
    private fun showShadowLayout(view: View) {
        requireView().findViewById<LinearLayout>(R.id.shadowLayout).isVisible = true
    }
    
    private fun hideShadowLayout(view: View) {
        requireView().findViewById<LinearLayout>(R.id.shadowLayout).isVisible = false
    }
    
    private fun selectShadowOff(view: View) {
        shadowTabRelay.accept(ShadowTab.OFF)
    }
    
    private fun selectShadowBlur(view: View) {
        shadowTabRelay.accept(ShadowTab.BLUR)
    }
    
    private fun selectShadowOpacity(view: View) {
        shadowTabRelay.accept(ShadowTab.OPACITY)
    }
    
    private fun selectShadowWidth(view: View) {
        shadowTabRelay.accept(ShadowTab.WIDTH)
    }
    
    private fun selectShadowHeight(view: View) {
        shadowTabRelay.accept(ShadowTab.HEIGHT)
    }
    
    private fun updateShadowControls(tab: ShadowTab?) {
        val selectedOverlay = bpCanvas.selectedOverlay
        selectedOverlay?.shouldShowShadow = tab != ShadowTab.OFF
        
        // A null tab counts as not OFF, so the controls stay visible with no button selected and
        // progress set to 0.
        requireView().findViewById<RecyclerView>(R.id.shadowColorRecyclerView).isVisible = tab != ShadowTab.OFF
        requireView().findViewById<AppCompatSeekBar>(R.id.shadowSeekBar).isVisible = tab != ShadowTab.OFF
        requireView().findViewById<TextView>(R.id.shadowSeekBarTextView).isVisible = tab != ShadowTab.OFF
        
        requireView().findViewById<TextView>(R.id.shadowOffButton).isSelected = tab == ShadowTab.OFF
        requireView().findViewById<TextView>(R.id.shadowBlurButton).isSelected = tab == ShadowTab.BLUR
        requireView().findViewById<TextView>(R.id.shadowOpacityButton).isSelected = tab == ShadowTab.OPACITY
        requireView().findViewById<TextView>(R.id.shadowWidthButton).isSelected = tab == ShadowTab.WIDTH
        requireView().findViewById<TextView>(R.id.shadowHeightButton).isSelected = tab == ShadowTab.HEIGHT
        
        selectedOverlay?.let { overlayCommon ->
            val progress = when (tab) {
                // Each value becomes a 0–100 share of its range's upper end. A blur radius equal
                // to half the range end gives 50.
                ShadowTab.BLUR -> (overlayCommon.shadowBlurRadius/SHADOW_BLUR_RADIUS_RANGE.endInclusive.toFloat()) * 100
                ShadowTab.OPACITY -> overlayCommon.shadowOpacity * 100
                ShadowTab.WIDTH -> (overlayCommon.shadowXOffset/SHADOW_OFFSET_RANGE.endInclusive.toFloat()) * 100
                ShadowTab.HEIGHT -> (overlayCommon.shadowYOffset/SHADOW_OFFSET_RANGE.endInclusive.toFloat()) * 100
                else -> 0f
            }
            
            requireView().findViewById<AppCompatSeekBar>(R.id.shadowSeekBar).progress = progress.toInt()
        }
    }
    
    private fun shadowChanges(tab: ShadowTab): Observable<Int> = requireView().findViewById<AppCompatSeekBar>(R.id.shadowSeekBar).changes()
        .distinctUntilChanged()
    
    private fun hasPresentOverlay(overlayEntry: Pair<Int, Optional<OverlayCommon>>): Boolean = overlayEntry.second.isPresent
    
    /**
     * Only valid after hasPresentOverlay has filtered out empty entries, or the !! throws.
     */
    private fun withOverlayValue(overlayEntry: Pair<Int, Optional<OverlayCommon>>): Pair<Int, OverlayCommon> = overlayEntry.first to overlayEntry.second.value!!
    
    private fun applyShadowValue(shadowEntry: Pair<Int, OverlayCommon>) {
        val (progress, overlayCommon) = shadowEntry
        // Has no value until a tab is first chosen, because the relay starts empty. Until then
        // seek bar changes are ignored.
        val tab = shadowTabRelay.value ?: return
        
        // Inverse of updateShadowControls: progress 50 sets the value to half its range's upper
        // end.
        val percentage = progress / 100f
        when (tab) {
            ShadowTab.BLUR -> overlayCommon.shadowBlurRadius = percentage * SHADOW_BLUR_RADIUS_RANGE.endInclusive
            ShadowTab.OPACITY -> overlayCommon.shadowOpacity = percentage * SHADOW_OPACITY_RANGE.endInclusive
            ShadowTab.WIDTH -> overlayCommon.shadowXOffset = percentage * SHADOW_OFFSET_RANGE.endInclusive
            ShadowTab.HEIGHT -> overlayCommon.shadowYOffset = percentage * SHADOW_OFFSET_RANGE.endInclusive
            else -> Unit
        }
        
        // Shows the fraction times the tab's multiplier to one decimal place. A null multiplier
        // clears the label.
        requireView().findViewById<TextView>(R.id.shadowSeekBarTextView).text = tab.multiplier?.let { "%.1f".format(percentage * it) }
    }
    
    private fun hideTextEntryFromClick(view: View) {
        hideTextEntry()
    }
    
    private fun flipSelectedOverlay(view: View) {
        bpCanvas.selectedOverlay?.flip()
        // Re-runs the filter so the flipped overlay is drawn with it.
        refreshFilterTrigger.accept(Unit)
    }
    
    private fun requestOverlayFromClick(view: View) {
        onOverlayRequested()
    }
    
    private fun disableChangeAnimations(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            // Item updates redraw in place without the change cross-fade.
            supportsChangeAnimations = false
        }
    }
    
    private fun isTextOverlay(overlay: OverlayCommon): Boolean = overlay is TextOverlay
    
    private fun requestStoragePermissions(permissions: Array<String>, click: Unit) : Observable<Permission> {
        hideTextEntry()
        
        // Emits a single combined result for all requested permissions.
        return rxPermissions.requestEachCombined(
            *permissions
        )
    }
    
    private fun handlePermissionResult(result: Permission) {
        if (result.granted) {
            onSavePhoto(true)
        } else {
            baseActivity?.showPermissionDialog(
                result,
                R.string.storage_permission_message
            )
        }
    }
    
    private fun updateTextOverlay(text: CharSequence) {
        val str = text.toString()
        bpCanvas.textChanged(
            str.takeIf { it.isNotEmpty() } ?: doubleTapToEdit
        )
    }
    
    private fun openCutoutRefine(view: View) {
        val overlay = bpCanvas.selectedOverlay
        
        if (overlay is CutoutOverlay) {
            val cutoutId = overlay.id_2
            startActivityForResult(
                refineCutoutActivityIntentCreator.create(
                    requireContext(),
                    cutoutId
                ),
                102
            )
        }
    }
    
    private fun showProgress(shouldShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress).isVisible = shouldShow
    }
    
    /**
     * Returns null for an empty map. The foreground flag decides which drawToBitmap slot receives
     * the images.
     */
    private fun Map<Int, CroppedImage>.bitmap(canvasSize: Point, filter: Optional<FilterItem>, foreground: Boolean = false): Bitmap? = takeIf { it.isNotEmpty() }?.let {
        requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).drawToBitmap(
            createBaseBitmap(canvasSize.x, canvasSize.y),
            if (!foreground) it else null,
            if (foreground) it else null,
            filter.value?.filter,
            true
        )
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        // Cell selection is reset before the result code is checked, so a cancelled picker also
        // leaves selection mode.
        cellSelectModeRelay.accept(CellSelectMode.NONE)
        
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        
        when (requestCode) {
            100 -> {
                data?.getParcelableExtra<Overlay>("overlay")?.let {
                    addOverlay(it)
                }
            }
            101 -> {
                val imageRequest = data?.getParcelableExtra<ImageRequest>("imageRequest")
                data?.getParcelableExtra<CroppedImage>("croppedImage")?.let {
                    // A new cropped background drops the backdrop, the background colour and all
                    // foreground images, so only the new image shows.
                    backdrop = null
                    setBackgroundColor(null)
                    // A missing request puts the image in cell 0, and a negative cell index is
                    // clamped to 0.
                    croppedImageMap[maxOf(imageRequest?.cellIndex ?: 0, 0)] = it
                    foregroundCroppedImageMap.clear()
                    bpCanvas.setForegroundBitmap(null)
                }
            }
            102 -> {
                data?.getParcelableExtra<Cutout>("cutout")?.let(::replace)
            }
        }
    }
    
    // Swaps each cutout overlay for the refined cutout, keeping its placement, size and shadow settings.
    private fun replace(cutout: Cutout) {
        // Each refined cutout is re-added at its old index so stacking order is kept, with its old
        // width, rotation, position and shadow settings.
        bpCanvas.allOverlays.forEachIndexed { index, overlay ->
            if (overlay is CutoutOverlay) {
                bpCanvas.removeOverlay(index)
                bpCanvas.addCutout(
                    cutout.id,
                    cutout.imageCroppedUrl,
                    "",
                    overlay.measuredWidth,
                    (overlay.measuredWidth.toFloat() * cutout.imageHeight/cutout.imageWidth).roundToInt(),
                    false,
                    overlay.rotation,
                    measuredWidth = overlay.measuredWidth,
                    measuredHeight = (overlay.measuredWidth.toFloat() * cutout.imageHeight/cutout.imageWidth).roundToInt(),
                    top = overlay.top,
                    left = overlay.left,
                    index = index,
                    shouldShowShadow = overlay.shouldShowShadow,
                    shadowBlurRadius = overlay.shadowBlurRadius,
                    shadowColor = overlay.shadowColor,
                    shadowOpacity = overlay.shadowOpacity,
                    shadowXOffset = overlay.shadowXOffset,
                    shadowYOffset = overlay.shadowYOffset
                )
            }
        }
    }
}
