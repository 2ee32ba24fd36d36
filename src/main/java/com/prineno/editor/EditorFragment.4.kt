package com.prineno.editor

import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.jakewharton.rxrelay2.BehaviorRelay
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.analytics.Analytics
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Cutout
import com.prineno.api.models.Overlay
import com.prineno.api.models.Photo
import com.prineno.backdrop.getAspectRatio
import com.prineno.cloudupload.CloudUploadManager
import com.prineno.collage.Collage
import com.prineno.collage.CollageLayoutView
import com.prineno.collage.collage1x1
import com.prineno.config.ColorWheel
import com.prineno.config.Filters
import com.prineno.config.Fonts
import com.prineno.crop.CroppedImage
import com.prineno.data.DataManager
import com.prineno.editor.canvas.BPCanvas
import com.prineno.rx.RxMap
import com.prineno.user.LoginManager
import com.prineno.widget.AspectRatio
import io.reactivex.Single
import javax.inject.Inject
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class EditorFragment : SpringFragment() {

    private val doubleTapToEdit: String by lazy { getString(R.string.double_tap_to_edit) }

    private val highlightColor: Int by lazy { ResourcesCompat.getColor(resources, R.color.pink, null) }


    @Inject lateinit var analytics: Analytics
    @Inject lateinit var cloudUploadManager: CloudUploadManager
    @Inject lateinit var colorWheel: ColorWheel
    @Inject lateinit var dataManager: DataManager
    @Inject lateinit var filters: Filters
    @Inject lateinit var fonts: Fonts
    @Inject lateinit var inputMethodManager: InputMethodManager
    @Inject lateinit var loginManager: LoginManager
    @Inject lateinit var refineCutoutActivityIntentCreator: RefineCutoutActivityIntentCreator

    /**
     * Uses view!!, so it may only be assigned while the view exists. A non-null color disables
     * filters and clears any backdrop; setting null leaves the backdrop as it is.
     */
    private var backgroundColor: Int? = null
    set(value) {
        field = value
        with (view!!) {
            findViewById<CollageLayoutView>(R.id.collageContainerLayout).cellColor = value
            if (value != null) {
                findViewById<TextView>(R.id.filterButton).isEnabled = false
                backdrop = null
            }
        }
    }

    private val colorSet get() = backgroundColor != null

    private var backdrop: Backdrop? = null

    private lateinit var collage: Collage
    private var collageAspectRatio: AspectRatio? = null
    private var photo: Photo? = null
    private var pendingOverlay: Overlay? = null
    private var cutout: Cutout? = null
    private val croppedImageMap: RxMap<Int, CroppedImage?> = RxMap()

    private var previousAspect: AspectRatio = AspectRatio.SQUARE

    private val backgroundOptions: List<Int> get() {
        val options = mutableListOf<Int>()

        options.add(R.string.photo_library)
        options.add(R.string.camera)

        if (collage == collage1x1) {
        }

        return options.toList()
    }

    /**
     * Only the single-cell layout distinguishes background kinds; a set color takes precedence
     * over a backdrop.
     */
    private val backgroundType: BackgroundType get() = if (collage == collage1x1) {
        when {
            backgroundColor != null -> BackgroundType.COLOR
            backdrop != null -> BackgroundType.BACKDROP
            else -> BackgroundType.SINGLE_IMAGE
        }
    } else {
        BackgroundType.COLLAGE
    }

    private val bpCanvas: BPCanvas get() = view!!
        .findViewById<CollageLayoutView>(R.id.collageContainerLayout)
        .findViewById<BPCanvas>(R.id.overlayCanvas)

    /**
     * A backdrop's own ratio overrides the collage ratio.
     */
    private val aspectRatio: Double? get() = backdrop
        ?.let { getAspectRatio(it) }
        ?: collageAspectRatio?.factor

    private val selectedTabRelay: BehaviorRelay<Tab> = BehaviorRelay.create()
    /**
     * Null until a tab has been emitted.
     */
    private val selectedTab get() = selectedTabRelay.value

    /**
     * Cached so the filter map is built once and shared by every subscriber.
     */
    private val filtersSingle: Single<Map<String, GPUImageFilter>> by lazy { filters.getFilters().cache() }

    /**
     * A null other matches an item whose name is null or empty.
     */
    private fun FilterItem.hasSameName(other: FilterItem?) =
        name == other?.name || (other == null && name.isNullOrEmpty())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(requireArguments()) {
            photo = getParcelable("photo")
            collage = getParcelable("collageLayout") ?: collage1x1
            // The map needs one entry per collage cell, so the collage must be resolved before
            // this loop; every cell starts as null.
            collage.rootElement.rects.forEachIndexed { index, _ ->
                    croppedImageMap[index] = null }
            // Only the first cell takes a cropped image from the arguments, replacing its null
            // placeholder.
            croppedImageMap[0] = getParcelable("croppedImage")
            pendingOverlay = getParcelable("overlay")
            cutout = getParcelable("cutout")
            // Fallback order is explicit argument, then the first cell's crop ratio, then square,
            // so the crop must be stored first.
            collageAspectRatio = getParcelable("collageAspect")
                ?: croppedImageMap[0]?.croppedAspectRatio
                    ?: AspectRatio.SQUARE
            backdrop = getParcelable("backdrop")
            // With no photo, or a zero width or height, previousAspect keeps its square default.
            photo?.let { AspectRatio(it.height, it.width) }
                ?.takeIf { it.widthComponent > 0 && it.heightComponent > 0 }
                ?.let { previousAspect = it }
        }
    }


}
