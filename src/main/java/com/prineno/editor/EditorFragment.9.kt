package com.prineno.editor

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.layoutChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.lorlano.daggie.optional.value
import com.lorlano.poweradapters.data.Data
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.Backdrop
import com.prineno.collage.Collage
import com.prineno.collage.CollageLayoutView
import com.prineno.collage.collage1x1
import com.prineno.crop.CroppedImage
import com.prineno.kotlin.highlightMatches
import com.prineno.rx.RxMap
import com.prineno.widget.CustomTextView
import com.prineno.widget.RoundButton
import com.uber.autodispose.android.lifecycle.scope
import com.uber.autodispose.autoDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import java.util.Locale

class EditorFragment : SpringFragment() {

    private var backdrop: Backdrop? = null
    private lateinit var collage: Collage
    private val colorChangeRelay: BehaviorRelay<Unit>
    private val colorData: Data<Selectable<Int>>
    internal val croppedImageMap: RxMap<Int, CroppedImage>
    private val selectedTabRelay: BehaviorRelay<Tab>
    private val cellSelectModeRelay: BehaviorRelay<CellSelectMode>
    private val refreshFilterTrigger: PublishRelay<Any>

    // Colour wheel display, text entry show and hide, and the reactive streams set up in
    // onStart that keep the editor's controls in sync with state.
    // Members used here but declared elsewhere in the class:
    //   private val colorSet: Boolean
    //   val inputMethodManager: InputMethodManager
    //   private val bpCanvas: BPCanvas
    //   private val doubleTapToEdit: String
    //   private val highlightColor: Int
    //   private fun setKeyboardVisible(keyboardVisible: Boolean)
    //   private fun setSelectedOverlay(overlay: OverlayCommon?)
    private fun showColorWheel(selectedColor: Int?, showDismissButton: Boolean) {
        requireView().findViewById<View>(R.id.dismissColorWheelButtonContainer).isVisible = showDismissButton
        requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).isVisible = true
        // This is -1 when no colour is selected or the colour is not in the list, and in that case
        // the wheel does not scroll.
        val indexOfSelectedColor = colorData.indexOfFirst { it.item == selectedColor }
        if (indexOfSelectedColor >= 0) {
            requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).smoothScrollToPosition(indexOfSelectedColor)
        }
    }

    private fun showTextEntry() {
        // The placeholder text is never put into the editor. A missing overlay or the placeholder
        // both give an empty field.
        val value = bpCanvas.selectedOverlay?.value.takeIf { it != doubleTapToEdit} ?: ""

        requireView().findViewById<EditText>(R.id.editText).setText(value)

        // The cursor goes to the end only when there is text to follow.
        if (value.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.editText).setSelection(value.length)
        }

        requireView().findViewById<EditText>(R.id.editText).requestFocus()
        inputMethodManager.showSoftInput(requireView().findViewById<EditText>(R.id.editText), InputMethodManager.SHOW_FORCED)
    }

    /**
     * This returns the result of hideSoftInputFromWindow, which is true when the keyboard was
     * actually hidden.
     */
    private fun hideTextEntry(): Boolean {
        return inputMethodManager.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.editText).windowToken, 0)
    }

    override fun onStart() {
        super.onStart()

        requireActivity().keyboardVisible().distinctUntilChanged().autoDisposable(scope())
            .subscribe { keyboardVisible -> setKeyboardVisible(keyboardVisible) }

        bpCanvas.selectedOverlay().distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).autoDisposable(scope()).subscribe { optOverlay ->
            setSelectedOverlay(optOverlay.value)
        }

        bpCanvas.layoutChanges().map {
            bpCanvas.indexOfChild(bpCanvas.selectedOverlay as View?) to bpCanvas.allOverlays.size
        }.filter { (indexOfSelectedOverlay) ->
            indexOfSelectedOverlay >= 0
        }.observeOn(AndroidSchedulers.mainThread()).autoDisposable(scope()).subscribe { (indexOfSelectedOverlay, overlayCount) ->
            val canChangeOrder = overlayCount > 1 || (overlayCount == 1 && backdrop?.layerEditorImageUrl != null && bpCanvas.selectedOverlay !is CutoutOverlay)
            // The disabled button stays in place but is dimmed to 0.1 alpha.
            requireView().findViewById<View>(R.id.layerMoveButton).alpha = if (canChangeOrder) 1f else 0.1f
            requireView().findViewById<View>(R.id.layerMoveButton).isEnabled = canChangeOrder

            // The overlay at child index 0 gets an up chevron, and every other index gets a down
            // chevron.
            requireView().findViewById<ImageView>(R.id.layerMoveButton).setImageResource(if (indexOfSelectedOverlay == 0) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down)
        }

        Observables.combineLatest(croppedImageMap.asObservable(), selectedTabRelay.distinctUntilChanged())
            .autoDisposable(scope()).subscribe { (croppedImageMap, currentTab) ->
            val hasNoImage = croppedImageMap.size == 1 && croppedImageMap[0] == null
            requireView().findViewById<RoundButton>(R.id.addImageButton).isVisible = hasNoImage && !colorSet

            // The help text mirrors the add button, so it must be set after the button's
            // visibility.
            requireView().findViewById<CustomTextView>(R.id.noImageHelpView).isVisible = requireView().findViewById<RoundButton>(R.id.addImageButton).isVisible

            val hasImage = croppedImageMap.values.filterNotNull().isNotEmpty()

            requireView().findViewById<View>(R.id.cropButton).isVisible = hasImage && backdrop == null
            requireView().findViewById<View>(R.id.colorButton).isVisible = collage == collage1x1 && colorSet

            if (currentTab == Tab.NONE) {
                // The first emission after start picks a tab: FILTER when the only cell already
                // has an image, otherwise IMAGE. Accepting it makes this subscriber run again with
                // the new tab, and that pass updates the buttons and panels.
                selectedTabRelay.accept(if (croppedImageMap.size == 1 && croppedImageMap[0] != null) Tab.FILTER else Tab.IMAGE)
            } else {
                requireView().findViewById<TextView>(R.id.backgroundButton).isSelected = currentTab == Tab.IMAGE || currentTab == Tab.BORDER
                requireView().findViewById<TextView>(R.id.filterButton).isSelected = currentTab == Tab.FILTER
                requireView().findViewById<LinearLayout>(R.id.imageContextBar).isVisible = currentTab == Tab.IMAGE
                requireView().findViewById<RecyclerView>(R.id.filterRecyclerView).isVisible = currentTab == Tab.FILTER
                requireView().findViewById<LinearLayout>(R.id.borderLayout).isVisible = currentTab == Tab.BORDER
            }

            // This fires on every pass, including the NONE pass that only chooses a tab.
            colorChangeRelay.accept(Unit)
        }

        // The filter list refreshes each time the filter tab becomes selected, but not again while
        // it stays selected.
        selectedTabRelay.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).filter { it == Tab.FILTER }.autoDisposable(scope()).subscribe(refreshFilterTrigger)

        cellSelectModeRelay.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).autoDisposable(scope()).subscribe { mode ->
            val localizedMode = mode.nameRes?.let {
                getString(it).toUpperCase(Locale.getDefault())
            }

            requireView().findViewById<TextView>(R.id.collageHintLayout).text = getString(R.string.choose_crop_swap, localizedMode).toUpperCase(Locale.getDefault()).highlightMatches(localizedMode, highlightColor)

            when (mode) {
                // While choosing a cell to swap or crop, close cancels the choice, save is hidden
                // and overlays are not drawn.
                CellSelectMode.SWAP, CellSelectMode.CROP -> {
                    requireView().findViewById<TextView>(R.id.closeButton).setText(R.string.cancel)
                    requireView().findViewById<TextView>(R.id.closeButton).setOnClickListener { dismissCellSelect() }
                    requireView().findViewById<TextView>(R.id.saveButton).isVisible = false
                    requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).setShowOverlays(false)
                    requireView().findViewById<TextView>(R.id.collageHintLayout).isVisible = true
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.closeButton).setText(R.string.close)
                    requireView().findViewById<TextView>(R.id.closeButton).setOnClickListener { bpCanvas.deselect() }
                    requireView().findViewById<TextView>(R.id.saveButton).isVisible = true
                    requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).setShowOverlays(true)
                    requireView().findViewById<TextView>(R.id.collageHintLayout).isVisible = false
                }
            }
        }
    }
}
