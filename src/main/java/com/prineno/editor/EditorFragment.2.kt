package com.prineno.editor

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.Optional
import com.lorlano.poweradapters.binding.Binder
import com.lorlano.poweradapters.data.Data
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.analytics.Analytics
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Cutout
import com.prineno.api.models.Overlay
import com.prineno.api.models.Photo
import com.prineno.cloudupload.CloudUploadManager
import com.prineno.collage.Collage
import com.prineno.config.ColorWheel
import com.prineno.config.Filters
import com.prineno.config.Font
import com.prineno.config.Fonts
import com.prineno.crop.CroppedImage
import com.prineno.data.DataManager
import com.prineno.rx.RxMap
import com.prineno.user.LoginManager
import com.prineno.widget.AspectRatio

import javax.inject.Inject

import kotlin.Unit
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EditorFragment : SpringFragment() {

    @Inject
    internal lateinit var dataManager: DataManager
    @Inject
    internal lateinit var loginManager: LoginManager
    @Inject
    internal lateinit var analytics: Analytics
    @Inject
    internal lateinit var colorWheel: ColorWheel
    @Inject
    internal lateinit var fonts: Fonts
    @Inject
    internal lateinit var filters: Filters
    @Inject
    internal lateinit var inputMethodManager: InputMethodManager
    @Inject
    internal lateinit var refineCutoutActivityIntentCreator: RefineCutoutActivityIntentCreator
    @Inject
    internal lateinit var cloudUploadManager: CloudUploadManager

    private val log: Logger = LoggerFactory.getLogger(EditorFragment::class.java)

    /**
     * User double tap to edit the overlay text?
     */
    private val doubleTapToEdit by lazy {
        // This is read lazily from resources, so the first access must happen while the fragment
        // is attached.
        resources.getBoolean(R.bool.editor_double_tapToEdit)
    }

    private var photo: Photo? = null
    private lateinit var collage: Collage
    private var backdrop: Backdrop? = null
    private var cutout: Cutout? = null
    private lateinit var collageAspectRatio: AspectRatio
    private var previousAspect = AspectRatio.SQUARE
    private var backgroundColor: Int? = null
    private var pendingOverlay: Overlay? = null
    internal var pendingSaveAsNew = false
    private var cloudOverlaysRestored = false

    /**
     * The pattern gives 15 characters with second resolution, so ids made within the same second
     * are equal.
     */
    private val localIdFormatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyyMMdd_HHmmss")

    private val highlightColor by lazy { resources.getInteger(R.integer.editor_color_highlight) }

    private val colorChangeRelay = BehaviorRelay.createDefault(Unit)

    /**
     * Unique Id for cloud upload coordination.
     */
    private var uploadId: String? = null

    private val selectedOverlayColorRelay = BehaviorRelay.create<Int>()
    private val selectedShadowColorRelay = BehaviorRelay.create<Int>()

    private val colorData = Data {
        // colorChangeRelay starts with a value, so the list builds as soon as it is observed. Each
        // later accept of Unit rebuilds it to move the highlight.
        colorChangeRelay.map { _ ->
            colorWheel.allItems.map { item ->
                Selectable(item, item == selectedOverlayColorRelay.value)
            } as PagedList<Selectable<Int>>
        }
    }
    private val colorBinder = Binder<Selectable<Int>, ColorView>(R.layout.editor_colors) {
        item.value.let {
            val highlight = item.selected
            val contentDescription = colorWheel.getName(resources, it)
            view.bind(ColorView.State(it, highlight, contentDescription))
        }
    }

    private val shadowColorData = Data {
        colorChangeRelay.map { _ ->
            colorWheel.shadowColors.map { item ->
                Selectable(item, item == selectedShadowColorRelay.value)
            } as PagedList<Selectable<Int>>
        }
    }
    /**
     * This uses the same layout as colorBinder and differs only in using the shadow name lookup.
     */
    private val shadowColorBinder = Binder<Selectable<Int>, ColorView>(R.layout.editor_colors) {
        item.value.let {
            val highlight = item.selected
            val contentDescription = colorWheel.getShadowName(resources, it)
            view.bind(ColorView.State(it, highlight, contentDescription))
        }
    }

    private val shadowTabRelay = BehaviorRelay.createDefault(ShadowTab.COLOR)

    private val filterBinder = Binder<Selectable<FilterItem>, ConstraintLayout>(R.layout.filter) {
        view.isSelected = item.selected
    }

    /**
     * Mapping of layer number to cropped photo.
     */
    internal val croppedImageMap = RxMap<Int, CroppedImage>()

    /**
     * Mapping of layer number to cropped cutout.
     */
    internal val foregroundCroppedImageMap = RxMap<Int, CroppedImage>()

    private val selectedTabRelay = BehaviorRelay.createDefault(Tab.BG)

    private val cellSelectModeRelay = BehaviorRelay.createDefault(CellSelectMode.NORMAL)

    /**
     * Accepting Unit rebuilds fontData. Every font is listed unselected.
     */
    private val fontChangeRelay = BehaviorRelay.createDefault(Unit)
    private val fontData = Data {
        fontChangeRelay.map { _ ->
            fonts.fonts.map { font -> Selectable(font, false) } as PagedList<Selectable<Font>>
        }
    }
    private val fontBinder = Binder<Selectable<Font>, View>(R.layout.editor_font_cell) {
        view.isSelected = item.selected
    }

    /**
     * Index 0 is a leading null entry for "no filter", and it alone starts selected. For example,
     * filters [A, B] become [null, A, B] with only null selected.
     */
    private val filterData = Data {
        val filters = filtersSingle.value as List<FilterItem?>
        (listOf<FilterItem?>(null) + filters)
            .asPagedList()
            .withIndex()
            .map { (i, f) -> Selectable(f, i == 0) }
            .asPagedList()
    }

    /**
     * The filters load on first access, on the computation scheduler.
     */
    private val filtersSingle by lazy { Filters::filters.asSingle(filters, schedulers.computation) }

    /**
     * None stands for no filter chosen, which matches the null entry at index 0 of filterData.
     */
    private val selectedFilterRelay = BehaviorRelay.createDefault<Optional<FilterItem>>(None)

    /**
     * A PublishRelay replays nothing, so only subscribers present when a trigger is accepted will
     * see it.
     */
    private val refreshFilterTrigger = PublishRelay.create<Any>()
}
