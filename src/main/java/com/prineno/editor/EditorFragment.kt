/*
 * Runs the photo editor screen: it composes cell images, an optional backdrop layer and a chosen
 * filter under text, artwork and cutout overlays, then saves the result. onCreate reads the launch
 * arguments and seeds croppedImageMap with one entry per collage cell. onViewCreated wires
 * view-scoped Rx pipelines that render the image maps on a background thread and rebuild filter
 * thumbnails. onStart wires streams that keep bars, buttons and hints in step with the tab, cell
 * mode, keyboard and selected overlay. Clicks write shared relays that these pipelines read, and
 * results from other screens come back through onActivityResult into the same maps.
 */
package com.prineno.editor

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.globalLayouts
import com.jakewharton.rxbinding2.view.layoutChanges
import com.jakewharton.rxbinding2.widget.changes
import com.jakewharton.rxbinding2.widget.textChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.filterPresent
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.data.Data
import com.lorlano.poweradapters.data.DataBindingAdapter
import com.lorlano.poweradapters.data.rxjava2.DiffStrategy
import com.lorlano.poweradapters.data.rxjava2.LoadType
import com.lorlano.poweradapters.data.rxjava2.observableData
import com.lorlano.poweradapters.recyclerview.toDebugRecyclerAdapter
import com.lorlano.poweradapters.rxjava2.showOnlyWhile
import com.lorlano.rxjava.onErrorComplete
import com.lorlano.rxjava.takeWhile
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.analytics.Analytics
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Cutout
import com.prineno.api.models.Overlay
import com.prineno.api.models.OverlayType
import com.prineno.api.models.Photo
import com.prineno.api.models.toApiOverlayDetails
import com.prineno.backdrop.aspectRatio
import com.prineno.cloudupload.CloudUploadManager
import com.prineno.cloudupload.PendingUpload
import com.prineno.collage.Collage
import com.prineno.collage.CollageLayoutView
import com.prineno.collage.collage1x1
import com.prineno.config.ColorWheel
import com.prineno.config.Filters
import com.prineno.config.Font
import com.prineno.config.Fonts
import com.prineno.creations.Creation
import com.prineno.creations.creationFragment
import com.prineno.crop.BitmapLoader
import com.prineno.crop.CroppedImage
import com.prineno.crop.cropActivityIntent
import com.prineno.data.DataManager
import com.prineno.editor.canvas.BPCanvas
import com.prineno.images.ImageRequest
import com.prineno.images.THUMBNAIL_SIZE
import com.prineno.images.cacheImage
import com.prineno.images.getSaveOptions
import com.prineno.images.importActivityIntent
import com.prineno.kotlin.clamp
import com.prineno.kotlin.highlightMatches
import com.prineno.navigationStack
import com.prineno.rx.Quad
import com.prineno.rx.RxMap
import com.prineno.rx.started
import com.prineno.user.LoginManager
import com.prineno.widget.AspectRatio
import com.prineno.widget.CustomTextView
import com.prineno.widget.ItemOffsetDecoration
import com.prineno.widget.RoundButton
import com.prineno.widget.supertooltips.ToolTip
import com.prineno.widget.supertooltips.ToolTipConstraintLayout
import com.tbruyelle.rxpermissions2.Permission
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.android.lifecycle.scope
import com.uber.autodispose.autoDispose
import io.github.inflationx.calligraphy3.CalligraphyUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.toObservable
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.fragment_editor.*
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Request codes for startActivityForResult; onActivityResult chooses its branch by them, so the
 * three values must stay distinct.
 */
internal const val REQUEST_CODE_OVERLAY = 100
internal const val REQUEST_CODE_IMAGE = 101
internal const val REQUEST_CODE_CUTOUT = 102

/**
 * Argument keys written by editorStackFragment. onCreate reads them back with the same literal
 * strings, so a changed value here must be changed there too.
 */
private const val ARG_PHOTO = "photo"
private const val ARG_CROPPED_IMAGE = "croppedImage"
private const val ARG_COLLAGE_LAYOUT = "collageLayout"
private const val ARG_COLLAGE_ASPECT = "collageAspect"
private const val ARG_OVERLAY = "overlay"
const val ARG_BACKDROP = "backdrop"
private const val ARG_CUTOUT = "cutout"

/**
 * Preference key of the colour of the text last typed.
 */
internal const val PREF_TEXT_COLOR = "textColor"

/**
 * Builds the stack host with every argument in one bundle. An omitted argument is stored as a null
 * entry rather than left out.
 */
fun editorStackFragment(
    photo: Photo? = null,
    croppedImage: CroppedImage? = null,
    collageLayout: Collage? = null,
    collageAspect: AspectRatio? = null,
    overlay: Overlay? = null,
    backdrop: Backdrop? = null,
    cutout: Cutout? = null,
) = EditorStackFragment().apply {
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

/**
 * Emits, on every global layout of the window's decor view, whether the soft keyboard is judged
 * open. The decor view must already exist or the !! throws, which is why onStart is where this is
 * called. Example: a root height of 2000 and a visible frame bottom of 1500 give a difference of
 * 500, which is above 300, so the result is true.
 */
private fun Activity.keyboardVisible(): Observable<Boolean> {
    val activityRoot = window.peekDecorView()!!
    return activityRoot.globalLayouts()
        .map {
            // The keyboard counts as visible when it hides more than 15% of the root view's height
            val r = Rect()
            // Fills r with the part of the window not covered by other windows such as the
            // keyboard, so its bottom moves up as the keyboard rises.
            activityRoot.getWindowVisibleDisplayFrame(r)
            val heightDiff = activityRoot.height - r.bottom
            return@map heightDiff > activityRoot.height * 0.15
        }
}

/**
 * Wraps observableData with a fine-grained diff. Entries count as the same item when their wrapped
 * values are equal, and as unchanged when their selection flags are equal, so a list that differs
 * only in its marks is matched entry by entry.
 */
private fun <T : Any> selectableObservableData(
    diffStrategy: DiffStrategy<Selectable<T>> = DiffStrategy.FineGrained(SelectableItemMatch, SelectableSelectedMatch),
    contents: (LoadType) -> Observable<out Collection<Selectable<T>>>,
): Data<Selectable<T>> = observableData(contents, diffStrategy = diffStrategy)

/**
 * The injected lateinit fields may be read only after inject() has run. Members that reach the
 * view through view!! or requireView() throw when used before onViewCreated or after the view is
 * destroyed.
 */
class EditorFragment : SpringFragment(R.layout.fragment_editor) {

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

    // Placeholder text of a new text overlay. Comparing with it marks untouched text: such text is
    // deleted without confirmation, opens as an empty field for editing and is removed before
    // saving. It is lazy because getString needs an attached context.
    private val doubleTapToEdit: String by lazy { getString(R.string.double_tap_to_edit) }

    // The saved creation being edited, or null for a new one. It supplies the border, background
    // colour, filter and overlays to restore, and it is replaced when the uploaded copy matching
    // uploadId arrives.
    private var photo: Photo? = null
    // Set in onCreate, with collage1x1 as the default. Most branches compare with collage1x1 to
    // choose single-image behaviour (background dialog, colour, backdrop) over multi-cell
    // behaviour (crop and swap modes).
    private lateinit var collage: Collage
    // Cleared directly, without resetting the image maps, when a background colour is set or an
    // imported image arrives. setBackdrop is the path that also replaces cell 0's images.
    private var backdrop: Backdrop? = null
    // Launch cutout. It is added once, on the first rendered frame, and then cleared so later
    // renders don't add it again.
    private var cutout: Cutout? = null
    private var collageAspectRatio: AspectRatio? = null
    // Aspect used for a single cell that has no image. The cropped aspect of each image is stored
    // here, so clearing the image keeps the last shape. onCreate seeds it from the photo only when
    // both components are positive.
    private var previousAspect = AspectRatio.SQUARE
    // Launch overlay, added on the first rendered frame and then cleared.
    private var pendingOverlay: Overlay? = null
    // Set by OptionAction from the save tooltip. When it is true the upload is queued with no
    // server id, which makes a new creation instead of updating the photo. A user-started save
    // resets it to false first.
    internal var pendingSaveAsNew = false
    // Guards restoreCloudOverlays so that saved overlays are added once, on the first rendered
    // frame when the canvas has a width to scale against, and not on every re-render.
    private var cloudOverlaysRestored = false

    // Formats the save time in UTC as the local id. savePhoto lowercases the result and also
    // stores it in uploadId.
    private val localIdFormatter: DateTimeFormatter = ISODateTimeFormat.basicDateTime().withZoneUTC()

    private val highlightColor by lazy { ContextCompat.getColor(requireContext(), R.color.colorAccent) }

    // Unit trigger that refreshes the colour marks. createDefault gives new subscribers such as
    // colorData a first list at once. It is also merged into the filter thumbnail trigger.
    private val colorChangeRelay = BehaviorRelay.createDefault(Unit)

    // Last overlay colour chosen or selected, used as the fill of newly added text and artwork. It
    // starts as white.
    private val selectedOverlayColorRelay = BehaviorRelay.createDefault(Color.WHITE)

    // Last shadow colour chosen or selected. It is used for new text and for artwork without a
    // soft shadow, and it starts as black.
    private val selectedShadowColorRelay = BehaviorRelay.createDefault(Color.BLACK)

    /**
     * Unique Id for cloud upload coordination.
     */
    private var uploadId: String? = null

    // Recomputes the colour list on each colorChangeRelay tick. The marked colour follows a
    // priority: the selected overlay's colour, else the border colour on the border tab, else the
    // cell colour on the image tab, else none. Example: on the filter tab with nothing selected,
    // selectedColor is null and no entry is marked.
    private val colorData = selectableObservableData { _ ->
        colorChangeRelay.map {
            val selectedColor = when {
                bpCanvas.selectedOverlay != null -> bpCanvas.selectedColor
                selectedTab == Tab.BORDER -> requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).borderColor
                selectedTab == Tab.IMAGE -> requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).cellColor
                else -> null
            }

            colorWheel.colors.map { color ->
                Selectable(color, selectedColor == color)
            }
        }
    }

    // A tap applies the colour to the same target that colorData marks: the selected overlay, the
    // border, or on the image tab the cell background. The background case swaps the image for a
    // flat colour. The setter also clears the backdrop and disables filtering, cell 0 and the
    // foreground layer are emptied so the canvas pipeline redraws without them, and the add-image
    // prompt is hidden.
    private val colorBinder = binder<Selectable<Int>, ColorView>(R.layout.color_item) { _, item, _ -> val view = this
        view.isSelected = item.isSelected
        view.setColor(item.item)
        view.setOnClickListener {
            when {
                bpCanvas.selectedOverlay != null -> {
                    // Remembered so that the next added overlay uses the same colour.
                    selectedOverlayColorRelay.accept(item.item)
                    bpCanvas.selectedColor = item.item
                }
                selectedTab == Tab.BORDER -> requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).borderColor = item.item
                selectedTab == Tab.IMAGE -> {
                    backgroundColor = item.item
                    requireView().findViewById<RoundButton>(R.id.addImageButton).visibility = View.GONE
                    requireView().findViewById<CustomTextView>(R.id.noImageHelpView).visibility = View.GONE

                    croppedImageMap[0] = null
                    foregroundCroppedImageMap.clear()

                    bpCanvas.foregroundBitmap = null
                    colorChangeRelay.accept(Unit)
                }
            }

            // Emitted on every tap, including one with no target, so that both colour lists
            // re-mark their selection.
            colorChangeRelay.accept(Unit)
        }
    }

    // Marks the selected overlay's shadow colour; with no overlay selected, no entry is marked. It
    // shares colorChangeRelay with colorData, so both lists refresh together.
    private val shadowColorData = selectableObservableData { _ ->
        colorChangeRelay.map {
            val selectedColor = if (bpCanvas.selectedOverlay != null) {
                (bpCanvas.selectedShadowColor)
            } else {
                null
            }

            colorWheel.colors.map { color ->
                Selectable(color, selectedColor == color)
            }
        }
    }

    // A tap sets the shadow colour of the selected overlay and remembers it for new overlays. With
    // no selection it only refreshes the lists.
    private val shadowColorBinder = binder<Selectable<Int>, ColorView>(R.layout.color_item) { _, item, _ -> val view = this
        view.isSelected = item.isSelected
        view.setColor(item.item)
        view.setOnClickListener {
            if (bpCanvas.selectedOverlay != null) {
                selectedShadowColorRelay.accept(item.item)
                bpCanvas.selectedShadowColor = item.item
            }

            colorChangeRelay.accept(Unit)
        }
    }

    // Current shadow control tab, starting at OFF. updateShadowControls follows it to show the
    // controls, and shadowChanges is switched per tab so the single seek bar writes to the
    // matching shadow property.
    private val shadowTabRelay = BehaviorRelay.createDefault(ShadowTab.OFF)

    // Binds a filter thumbnail; a null or empty name is labelled as the original. When an aspect
    // ratio is known the thumbnail frame takes it, so thumbnails match the canvas shape. A tap
    // pushes the item into selectedFilterRelay, which both re-marks the list and re-renders the
    // canvas.
    private val filterBinder = binder<Selectable<FilterItem>, ConstraintLayout>(R.layout.filter_item) { _, item, _ -> val view = this
        view.findViewById<TextView>(R.id.textView).isSelected = item.isSelected
        view.findViewById<TextView>(R.id.textView).text = item.item.name?.takeUnless { it.isEmpty() } ?: getString(R.string.original)
        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(view.resources, item.item.thumbnail)
        roundedBitmapDrawable.cornerRadius = 8f
        view.findViewById<ImageView>(R.id.imageView).setImageDrawable(roundedBitmapDrawable)

        aspectRatio?.let {
            val set = ConstraintSet()
            set.clone(view)
            set.setDimensionRatio(R.id.imageView, "${it}f")
            set.applyTo(view)
        }

        view.setOnClickListener {
            selectedFilterRelay.accept(item.item.toOptional())
        }
    }

    // Cell images keyed by collage cell index, where a null value is an empty cell. onCreate adds
    // one key per cell, so the map's size is the cell count and size 1 means a single-image
    // layout, which several checks rely on. Its asObservable stream drives rendering and the
    // visibility of the image controls.
    internal val croppedImageMap = RxMap<Int, CroppedImage?>()

    // Foreground layer, drawn over the cells with the same filter. Only setBackdrop fills it, from
    // the backdrop's layer image, and an imported image or a chosen colour empties it.
    internal val foregroundCroppedImageMap = RxMap<Int, CroppedImage?>()

    // Starts at NONE. The onStart stream replaces NONE with FILTER when a single image is present
    // and with IMAGE otherwise.
    private val selectedTabRelay = BehaviorRelay.createDefault(Tab.NONE)

    // Crop or swap selection mode for multi-cell collages. setCellSelectMode never changes it for
    // collage1x1, and every activity result sets it back to NONE.
    private val cellSelectModeRelay = BehaviorRelay.createDefault(CellSelectMode.NONE)

    // Unit trigger that re-marks the selected font; it is also merged into the filter thumbnail
    // trigger.
    private val fontChangeRelay = BehaviorRelay.createDefault(Unit)

    // Lists fonts by display name and marks the font of the selected overlay. When the selection
    // isn't text, font is null and nothing is marked.
    private val fontData = selectableObservableData { _ ->
        fontChangeRelay.map {
            val font = (bpCanvas.selectedOverlay as? TextOverlay)?.font
            fonts.fonts
                    .sortedBy { it.displayName }
                    .map { Selectable(it, it == font) }
        }
    }

    // Previews each font in its own typeface and flags new ones. A tap applies the font to the
    // selected overlay and refreshes the marks.
    private val fontBinder = binder<Selectable<Font>, View>(R.layout.editor_font_item) { _, item, _ -> val view = this
        val fontView = view.findViewById<CustomTextView>(R.id.fontView)
        CalligraphyUtils.applyFontToTextView(view.context, fontView, item.item.filePath)
        fontView.text = item.item.displayName

        view.findViewById<TextView>(R.id.newBadge).visibility = if (item.item.new) {
            View.VISIBLE
        } else {
            View.GONE
        }

        view.isSelected = item.isSelected

        view.setOnClickListener {
            bpCanvas.fontSelected(item.item)
            fontChangeRelay.accept(Unit)
        }
    }

    // Builds filter thumbnails. Refreshes, colour changes and font changes are debounced by 250
    // ms, so a burst regenerates once; because two of the triggers are BehaviorRelays, a first
    // build starts 250 ms after subscription. switchMap drops an unfinished build when a newer
    // trigger arrives. scan emits a growing list that starts with the empty seed: three filters
    // give lists of 0, 1, 2 and 3 items. The inner switchMap re-marks the selected filter on each
    // selection change without redrawing thumbnails.
    private val filterData = selectableObservableData(contents = { _ ->
        refreshFilterTrigger
                .mergeWith(colorChangeRelay)
                .mergeWith(fontChangeRelay)
                .debounce(250, TimeUnit.MILLISECONDS)
                .switchMapSingle { filtersSingle }
                .observeOn(Schedulers.io())
                .switchMap { filters ->
                    // Collect thumbnails into a growing list as each one is generated
                    generateFilterThumbnails(filters)
                            .scan(listOf<FilterItem>()) { acc, filter ->
                                val next = acc + filter
                                next
                            }
                            .switchMap { list ->
                                selectedFilterRelay.map { filterOptional ->
                                    list.map { Selectable(it, it.hasSameName(filterOptional.value)) }
                                }
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }, diffStrategy = DiffStrategy.FineGrained<Selectable<FilterItem>>(
            { a, b -> a.item.name == b.item.name },
            { a, b -> a == b }
    ))

    // Loads the filter map once; cache() shares that single result between the filter thumbnails
    // and the canvas pipeline. It is lazy because filters is injected after construction.
    private val filtersSingle: Single<Map<String, GPUImageFilter?>> by lazy { filters.filters().cache() }

    // Chosen filter. None stands for no filter, and hasSameName lets an entry with a null or empty
    // name match None.
    private val selectedFilterRelay: BehaviorRelay<Optional<FilterItem>> = BehaviorRelay.createDefault(None)

    // Publishes refresh requests without replay, so only requests made after the thumbnail
    // pipeline subscribes cause a rebuild.
    private val refreshFilterTrigger = PublishRelay.create<Any>()

    // Flat background colour in place of an image. Because of view!!, setting it before the view
    // exists throws. A non-null colour disables filtering and clears only the backdrop field,
    // leaving the image maps to the caller; null just clears the cell colour.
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

    // True when a flat colour fills the background. In that case empty cells are accepted when
    // saving, and the add-image prompt stays hidden.
    private val colorSet get() = backgroundColor != null

    private val sharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(requireContext()) }

    // Choices for the background dialog, built anew on each read. openBackgroundDialog maps a
    // tapped index back through this same list, so the order matters. Example: collage1x1 gives
    // four entries, and any other layout gives only photo library and camera.
    private val backgroundOptions: List<Int> get() {
        val options = mutableListOf<Int>()

        options.add(R.string.photo_library)
        options.add(R.string.camera)

        if (collage == collage1x1) {
            options.add(R.string.background_color)
            options.add(R.string.backdrop)
        }

        return options.toList()
    }

    // Kind reported with an upload. For collage1x1 a colour wins over a backdrop, which wins over
    // a single image; any other layout is COLLAGE.
    private val backgroundType: BackgroundType get() = if (collage == collage1x1) {
        when {
            backgroundColor != null -> BackgroundType.COLOR
            backdrop != null -> BackgroundType.BACKDROP
            else -> BackgroundType.SINGLE_IMAGE
        }
    } else {
        BackgroundType.COLLAGE
    }

    // Looked up through the collage container on each access, so it throws once the view is gone.
    private val bpCanvas: BPCanvas get() = view!!
        .findViewById<CollageLayoutView>(R.id.collageContainerLayout)
        .findViewById<BPCanvas>(R.id.overlayCanvas)

    // The backdrop's ratio when a backdrop is set, else the collage aspect factor, else null.
    private val aspectRatio: Double? get() = backdrop
        ?.let { it.aspectRatio }
        ?: collageAspectRatio?.factor?.toDouble()

    private val selectedTab get() = selectedTabRelay.value

    // Example: an item named "" matches None, so the original entry is marked before any filter is
    // chosen; an item named "A" matches only another item named "A".
    private fun FilterItem.hasSameName(other: FilterItem?) =
        name == other?.name || (other == null && name.isNullOrEmpty())

    // Reads the arguments with literals equal to the ARG_ keys. The aspect comes from the explicit
    // collage aspect, else from cell 0's cropped aspect, else square, so it must be chosen after
    // cell 0 is filled.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(requireArguments()) {
            photo = getParcelable("photo")
            collage = getParcelable("collageLayout") ?: collage1x1
            // One null entry per layout rect makes the map size equal to the cell count before any
            // image exists.
            collage.rootElement.rects.forEachIndexed { index, _ ->
                    croppedImageMap[index] = null }
            // Cell 0 is overwritten even when no cropped image was passed.
            croppedImageMap[0] = getParcelable("croppedImage")
            pendingOverlay = getParcelable("overlay")
            cutout = getParcelable("cutout")
            collageAspectRatio = getParcelable("collageAspect")
                ?: croppedImageMap[0]?.croppedAspectRatio
                    ?: AspectRatio.SQUARE
            backdrop = getParcelable("backdrop")
            // Built in height, width order, as with the backdrop sizes below. Zero or negative
            // photo sizes leave previousAspect at square.
            photo?.let { AspectRatio(it.height, it.width) }
                ?.takeIf { it.widthComponent > 0 && it.heightComponent > 0 }
                ?.let { previousAspect = it }
        }
    }

    /*____________________________________________________________________________
     |
     | view creation
     |___________________________________________________________________________
    */

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Filtering needs an image, so the button is enabled here only when cell 0 has one;
        // setBackdrop and the map stream below can enable it later.
        if (croppedImageMap[0] != null) requireView().findViewById<TextView>(R.id.filterButton).isEnabled = true

        requireView().findViewById<RoundButton>(R.id.addImageButton).setText(R.string.flavor_add_background)
        // Passing the field's own value makes oldBackdrop equal backdrop. With no backdrop the
        // call only hides the border view; with one it fills cell 0 and the foreground layer from
        // the backdrop's images.
        setBackdrop(backdrop)

        // This keeps photo in step with the copy uploaded under uploadId. When no copy matches,
        // nothing is emitted and photo keeps its value.
        loginManager
            .photos()
            .map(pairPhotosWithUploadId())
            .map(findUploadedPhoto())
            .filterPresent()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe(::setPhoto)

        // Collage container.
        requireView()
            .findViewById<CollageLayoutView>(R.id.collageContainerLayout)
            .aspectRatio =
                backdrop?.let {
                    // A backdrop sets the container shape from its own ratio; without one the
                    // collage aspect is used.
                    AspectRatio(1f, it.aspectRatio.toFloat())
                } ?: collageAspectRatio
        // The cell rects come from the layout's root element, and their count matches the keys
        // seeded in onCreate.
        requireView()
            .findViewById<CollageLayoutView>(R.id.collageContainerLayout)
            .layoutRects = collage.rootElement.rects

        // The cropped image map.
        croppedImageMap.asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe {
                // Each emission re-applies the collage shape; the canvas pipeline below draws the
                // cells.
                applyCollageAspectRatio()(it)
                // The filter button is only ever enabled here, never disabled.
                if (it[0] != null) {
                    requireView().findViewById<TextView>(R.id.filterButton).isEnabled = true
                }
            }

        // Setup collage canvas.
        requireView()
            .findViewById<CollageLayoutView>(R.id.collageContainerLayout)
            .canvasCommunicator =
                object : CollageLayoutView.ShimCanvasCommunicator {
                    // Any touch on the canvas closes the keyboard.
                    override fun onCanvasTouched() {
                        hideTextEntry()
                    }

                    // The current background is first cached to a Uri on the io thread so that the
                    // import or crop screen can show it; with no background, Uri.EMPTY is passed.
                    // The work is disposed at ON_STOP, so leaving the screen cancels a pending
                    // cell click.
                    override fun onCellClicked(
                        cellIndex: Int,
                        aspectRatio: AspectRatio
                    ) {
                        (requireView()
                            .findViewById<CollageLayoutView>(R.id.collageContainerLayout)
                            .backgroundImage
                            ?.let { bitmap: Bitmap ->
                                cacheImage(bitmap).subscribeOn(Schedulers.io())
                            } ?: Single.just(Uri.EMPTY))
                            .observeOn(AndroidSchedulers.mainThread())
                            .`as`(
                                AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(this@EditorFragment, Lifecycle.Event.ON_STOP)
                                )
                            )
                            .subscribe { backgroundCacheUri: Uri ->
                                processCellClick(
                                    cellIndex, aspectRatio, backgroundCacheUri
                                )
                            }
                    }

                    // A double tap on text opens the keyboard and a single tap closes it; a double
                    // tap on artwork opens the picker to swap it. Every release requests new
                    // filter thumbnails.
                    override fun onOverlayPressedUp(tapCount: Int) {
                        val overlay = bpCanvas.selectedOverlay
                        if (overlay is TextOverlay) {
                            // Toggle text entry.
                            if (tapCount >= 2) {
                                showTextEntry()
                            } else {
                                hideTextEntry()
                            }
                        } else if (overlay is ArtworkOverlay) {
                            if (tapCount >= 2) {
                                onOverlayRequested()
                            }
                        }
                        refreshFilterTrigger.accept(Unit)
                    }

                    // Adding or removing an overlay also requests new thumbnails.
                    override fun onOverlayAdded() {
                        refreshFilterTrigger.accept(Unit)
                    }

                    override fun onOverlayRemoved() {
                        refreshFilterTrigger.accept(Unit)
                    }
                }

        // Setup filters data.
        val canvasPoints = bpCanvas.layoutChanges()
            .map(canvasSizeOf())
            .filter(isNonEmptySize())
            .distinctUntilChanged()
        // Each filter map also selects the photo's saved filter before it is combined with the
        // canvas size.
        val filters = filtersSingle.toObservable()
            .doOnNext { selectFilterForPhoto()(it) }
        // combineLatest waits for both a measured canvas size and the filter map. combineForCanvas
        // then follows the selected filter and both image maps, and each switchMap drops the
        // streams of an older size.
        Observables.combineLatest(canvasPoints, filters)
            .switchMap(combineForCanvas())
            .debounce(20L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnNext(showProgressOn())
            .observeOn(Schedulers.io()) // Do the drawing and filtering on a background thread.
            .map(renderBitmaps())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext (hideProgress())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe(
                applyRenderedBitmaps(),
                {
                    // After an error this subscription is finished, so later size, filter or image
                    // changes no longer reach the collage.
                    onCollageError(it)
                }
            )

        // Setup help text.
        requireView().findViewById<CustomTextView>(R.id.noImageHelpView).text =
            getString(R.string.start_creating_editor)
                .replace(". ", ".\n")
                .highlightMatches(
                    getString(R.string.precious),
                    highlightColor
                )

        // Setup top menu bar.
        requireView().findViewById<TextView>(R.id.backgroundButton).setOnClickListener {
            // Each button calls a small on...Clicked wrapper, which runs the action built by the
            // matching builder further down.
            onSetBackdropClicked()
        }
        requireView().findViewById<TextView>(R.id.filterButton).setOnClickListener {
            onChangeFilterClicked()
        }
        requireView().findViewById<TextView>(R.id.stickerButton).setOnClickListener {
            onChangeStickerClicked()
        }
        requireView().findViewById<TextView>(R.id.textButton).setOnClickListener {
            onInsertTextClicked()
        }
        requireView().findViewById<FrameLayout>(R.id.cropButton).setOnClickListener {
            onCropImageClicked()
        }

        requireView().findViewById<RoundButton>(R.id.addImageButton).setOnClickListener {
            onAddImageClicked()
        }
        requireView().findViewById<FrameLayout>(R.id.swapButton).setOnClickListener {
            onSwapLockClicked()
        }
        requireView().findViewById<FrameLayout>(R.id.bordersButton).setOnClickListener {
            onBordersClicked()
        }
        requireView().findViewById<FrameLayout>(R.id.colorButton).setOnClickListener {
            onChangeColorClicked()
        }
        // The maximum must be set before the progress below, because that progress is clamped
        // against it.
        requireView()
            .findViewById<AppCompatSeekBar>(R.id.borderWidthSeekBar)
            .max = resources.getInteger(R.integer.editor_border_width_max_dp)
        // Subscribed before progress is assigned, so the initial width also passes through
        // onBorderWidthChanged and reaches the container.
        requireView()
            .findViewById<AppCompatSeekBar>(R.id.borderWidthSeekBar)
            .changes()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe {
                onBorderWidthChanged(it)
            }
        // A saved photo restores its border width clamped to the bar's range; a new creation uses
        // the single-image or collage default. Example: with a maximum of 20, a stored 35.7
        // becomes 35 and then 20.
        requireView().findViewById<AppCompatSeekBar>(R.id.borderWidthSeekBar).progress =
            photo?.let {
                it.borderWidth.toInt()
                    .clamp(0, requireView().findViewById<AppCompatSeekBar>(R.id.borderWidthSeekBar).max)
            }
                ?: resources.getInteger(
                    if (collage == collage1x1) {
                        R.integer.editor_border_width_single_default_dp
                    } else {
                        R.integer.editor_border_width_collage_default_dp
                    }
                )
        requireView().findViewById<ImageView>(R.id.borderColorButton).setOnClickListener {
            onBorderColorClicked()
        }
        // A saved border colour replaces the container's default.
        photo?.borderColor?.let { requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).borderColor =
            it.toInt()
        }
        // Restoring a saved background colour goes through the setter, which also clears any
        // backdrop and disables filtering.
        photo?.backgroundColor?.let { backgroundColor = it.toInt() }
        requireView().findViewById<ImageView>(R.id.dismissBordersButton).setOnClickListener {
            onDismissBordersClicked()
        }
        requireView().findViewById<ImageView>(R.id.dismissColorWheelButton).setOnClickListener {
            onDismissColorWheelClicked()
        }

        requireView().findViewById<ImageView>(R.id.dismissButton).setOnClickListener {
            onDismissOverlayClicked()
        }
        requireView().findViewById<ImageView>(R.id.deleteButton).setOnClickListener {
            onDeleteOverlayClicked()
        }
        requireView().findViewById<ImageView>(R.id.resetButton).setOnClickListener {
            onResetOverlayClicked()
        }
        requireView().findViewById<ImageView>(R.id.editButton).setOnClickListener {
            onEditOverlayClicked()
        }
        requireView().findViewById<ImageView>(R.id.fontsButton).setOnClickListener {
            onFontsClicked()
        }
        requireView().findViewById<ImageView>(R.id.fontSelectionDismissButton).setOnClickListener {
            onDismissFontsClicked()
        }
        requireView().findViewById<ImageView>(R.id.alignButton).setOnClickListener {
            onAlignClicked()
        }
        requireView().findViewById<ImageView>(R.id.layerMoveButton).setOnClickListener {
            onLayerMoveClicked()
        }
        requireView().findViewById<ImageView>(R.id.shadowButton).setOnClickListener {
            onShadowClicked()
        }
        requireView().findViewById<ImageView>(R.id.shadowDismissButton).setOnClickListener {
            onDismissShadowClicked()
        }

        // All five tab buttons only change shadowTabRelay; the subscriptions below turn that into
        // control state and value writes.
        requireView().findViewById<TextView>(R.id.shadowOffButton).setOnClickListener(::selectShadowOff)
        requireView().findViewById<TextView>(R.id.shadowBlurButton).setOnClickListener(::selectShadowBlur)
        requireView().findViewById<TextView>(R.id.shadowOpacityButton).setOnClickListener(::selectShadowOpacity)
        requireView().findViewById<TextView>(R.id.shadowWidthButton).setOnClickListener(::selectShadowWidth)
        requireView().findViewById<TextView>(R.id.shadowHeightButton).setOnClickListener(::selectShadowHeight)
        // BehaviorRelay replays the current tab, so the controls reflect it as soon as the view is
        // built.
        shadowTabRelay
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe {
                updateShadowControls(it)
            }
        // Switching tabs drops the previous listener. This is subscribed after the tab-sync
        // subscription above, so when changes() emits its current value on subscribe, the bar
        // already holds the new tab's value.
        shadowTabRelay.switchMap(::shadowChanges)
            .withLatestFrom(bpCanvas.selectedOverlay())
            .filter(::hasPresentOverlay)
            .map(::withOverlayValue)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe {
                applyShadowValue(it)
                // Drawing is requested after each shadow change so the new value shows while
                // dragging.
                bpCanvas.invalidate()
                onOverlayInteractionEnded()
            }
        requireView().findViewById<ImageView>(R.id.keyboardDismissButton).setOnClickListener {
            onKeyboardDismissClicked()
        }
        requireView().findViewById<ImageView>(R.id.flipButton).setOnClickListener {
            onArtworkFlipClicked()
        }
        requireView().findViewById<ImageView>(R.id.swapArtworkButton).setOnClickListener {
            onSwapArtworkClicked()
        }

        // Setup color data.
        requireView()
            .findViewById<RecyclerView>(R.id.colorWheelRecyclerView)
            .addItemDecoration(ItemOffsetDecoration(requireContext(), R.dimen.color_wheel_item_spacing))
        // colorData only changes marks, so turning off change animations lets a selection change
        // redraw rows without the change animation.
        requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).adapter =
            DataBindingAdapter(colorBinder, colorData).toDebugRecyclerAdapter()
        disableChangeAnimations(requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView))

        // Shadow color.
        requireView()
            .findViewById<RecyclerView>(R.id.shadowColorRecyclerView)
            .addItemDecoration(ItemOffsetDecoration(requireContext(), R.dimen.shadow_color_wheel_item_spacing))
        requireView().findViewById<RecyclerView>(R.id.shadowColorRecyclerView).adapter =
            DataBindingAdapter(shadowColorBinder, shadowColorData).toDebugRecyclerAdapter()
        disableChangeAnimations(requireView().findViewById<RecyclerView>(R.id.shadowColorRecyclerView))

        // Setup font data.
        requireView().findViewById<RecyclerView>(R.id.fontRecyclerView).adapter =
            DataBindingAdapter(fontBinder, fontData)
                .showOnlyWhile(
                    bpCanvas.selectedOverlay()
                        .filterPresent()
                        .map(::isTextOverlay)
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeWhile(started())
                )
                .toDebugRecyclerAdapter()
        // The adapter above lists fonts only while the selected overlay is text and the fragment
        // is started. Empty selections are filtered out, so deselecting keeps the last visibility.
        requireView().findViewById<RecyclerView>(R.id.fontRecyclerView).addItemDecoration(FontItemDecoration())
        disableChangeAnimations(requireView().findViewById<RecyclerView>(R.id.fontRecyclerView))

        // Setup filters data.
        requireView().findViewById<RecyclerView>(R.id.filterRecyclerView).adapter =
            DataBindingAdapter(filterBinder, filterData).toDebugRecyclerAdapter()
        disableChangeAnimations(requireView().findViewById<RecyclerView>(R.id.filterRecyclerView))

        // Setup saving.
        val permissions = if (SDK_INT >= TIRAMISU) {
            // From API 33 only image read access is requested; older versions ask for read and
            // write storage.
            arrayOf(READ_MEDIA_IMAGES)
        } else {
            arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        }
        // Each save tap hides the keyboard and asks for all permissions together.
        // requestEachCombined reports one result, and only a grant starts onSavePhoto(true).
        requireView()
            .findViewById<TextView>(R.id.saveButton)
            .clicks()
            .flatMap {
                requestStoragePermissions(permissions, it)
            }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe { permission: Permission ->
                handlePermissionResult(permission)
            }

        // Setup text entry.
        requireView()
            .findViewById<EditText>(R.id.editText)
            .textChanges()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe { charSequence: CharSequence
                ->
                val overlay = bpCanvas.selectedOverlay
                // Only text overlays follow the field. Each change is drawn at once, and the
                // overlay's colour is stored as the last text colour preference.
                if (overlay is TextOverlay) {
                    updateTextOverlay(charSequence)
                    sharedPreferences
                        .edit()
                        .putInt(PREF_TEXT_COLOR, overlay.color)
                        .apply()
                    bpCanvas.invalidate()
                }
            }

        // Refine cutout button.
        requireView().findViewById<Button>(R.id.refineCutoutButton).setOnClickListener {
            onRefineCutoutRequested()
        }
    }


    // Reads uploadId at emission time, so photo lists that arrive after a save are matched against
    // the id that save set.
    private fun pairPhotosWithUploadId() = { photo: List<Photo> -> Pair(photo, uploadId) }
    // A null uploadId never matches, so nothing passes filterPresent until a save has happened.
    private fun findUploadedPhoto() =
        { (photos, uploadId): Pair<List<Photo>, String?> ->
            photos.find { uploadId != null && it.localId == uploadId }
                .toOptional()
        }

    private fun setPhoto(it: Photo?) {
        photo = it
    }


    // Only a single-cell map changes the container shape: an image's cropped aspect is used and
    // remembered, and an empty cell falls back to the remembered one. Example: importing a 4:3
    // crop and then picking a colour keeps the 4:3 shape. The canvas constraints are reapplied on
    // every emission.
    private fun applyCollageAspectRatio() = { travel: Map<Int, CroppedImage?> ->

        if (travel.size == 1) {
            val image = travel[0]
            val ratio = image?.croppedAspectRatio?.also { previousAspect = it } ?: previousAspect
            requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).aspectRatio = ratio
        }
        applyCanvasConstraints()
    }

    private fun canvasSizeOf() = { _: Unit -> Point(bpCanvas.width, bpCanvas.height) }

    // Before the first layout the canvas measures 0×0, and createBaseBitmap would throw on that
    // size, so such sizes are dropped.
    private fun isNonEmptySize() = { size: Point ->
        size.x > 0 && size.y > 0
    }

    // Marks the saved photo's filter when its name is a key in the map. With no photo or no match,
    // the relay keeps its value.
    private fun selectFilterForPhoto() =
        { filters: Map<String, GPUImageFilter?> ->
            filters.entries.find { it.key == photo?.filter }
                ?.let { FilterItem(it.key, it.value).toOptional() }
                ?.let { selectedFilterRelay.accept(it) }
        }

    // The size comes from the outer pair. The inner combine emits only once a filter and both maps
    // have values, and again whenever any of them changes. distinctUntilChanged keeps an identical
    // filter sent again from causing a re-render.
    private fun combineForCanvas() = { (canvasSize, _): Pair<Point, *> ->
        // listening for changes in selected filter and cropped image, redraw canvas
        Observables.combineLatest(
            // removing duplicate selections
            selectedFilterRelay.distinctUntilChanged(),
            croppedImageMap.asObservable(),
            foregroundCroppedImageMap.asObservable()
        ) { filter: Optional<FilterItem>, cropped: Map<Int, CroppedImage?>, croppedForeground: Map<Int, CroppedImage?> ->
            Quad(cropped, croppedForeground, canvasSize, filter)
        }
    }

    // Progress shows once a render passes the 20 ms debounce and hides when its bitmaps reach the
    // main thread.
    private fun showProgressOn() = { _: Quad<*, *, *, *> -> showProgress(true) }

    // Runs on the io thread. Both layers are drawn at canvas size with the filter, and an empty
    // map gives a null bitmap. Keys with null values are collected so the container knows which
    // cells still lack images. Example: {0: image, 1: null} gives masksWithoutImages {1}.
    private fun renderBitmaps() =
        { (map, foregroundMap, size, filter): Quad<Map<Int, CroppedImage?>, Map<Int, CroppedImage?>, Point, Optional<FilterItem>> ->
            val bitmap = map.bitmap(size, filter)
            val foregroundBitmap = foregroundMap.bitmap(size, filter, true)
            val masksWithoutImages = map.filterValues { it == null }.keys
            Triple(bitmap, foregroundBitmap, masksWithoutImages)
        }

    private fun hideProgress() = { _: Triple<*, *, *> -> showProgress(false) }

    // Runs on the main thread with the canvas measured, which is why one-time work lives here. The
    // launch overlay, the launch cutout and the saved overlays are added on the first frame and
    // their fields cleared; then both layers are handed to the container.
    private fun applyRenderedBitmaps() = { (bitmap, foregroundBitmap, masksWithoutImages): Triple<Bitmap?, Bitmap?, Set<Int>> ->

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

    // Logs the error, shows it and finishes the host activity; with no base activity, only the log
    // happens.
    private fun onImageLoadError() =
        { e: Throwable ->
            log.error("Error loading image", e)
            baseActivity?.apply {
                errorToast(e)
                finish()
            }
        }

    // The builders return a View action that ignores its argument; the wrappers at the end of the
    // class call them with the root view.
    private fun selectImageTab() = fun(_: View) { selectTab(Tab.IMAGE) }
    private fun selectFilterTab() = fun(_: View) { selectTab(Tab.FILTER) }

    private fun requestOverlay() = fun(_: View) { onOverlayRequested() }
    // The colour lists refresh only when addText reports true.
    private fun addTextAndRecolor() = fun(_: View) { if (addText()) colorChangeRelay.accept(Unit) }
    private fun setCropMode() = fun(_: View) { setCellSelectMode(CellSelectMode.CROP) }
    // Any selected overlay is released before the background dialog opens.
    private fun openBackgroundOptions() = fun(_: View) {
        bpCanvas.unselectOverlay()
        openBackgroundDialog()
    }

    private fun setSwapMode() = fun(_: View) { setCellSelectMode(CellSelectMode.SWAP) }
    private fun selectBorderTab() = fun(_: View) { selectTab(Tab.BORDER) }
    private fun openCellColorWheel() = fun(_: View) { showColorWheel(requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).cellColor, true) }
    // Converts dp to pixels for the container. Example: 4 dp at density 2.0 gives 8 px. A width of
    // 0 makes the colour button INVISIBLE, which keeps its space in the row.
    private fun applyBorderWidth() = { width: Int? ->
        requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).borderWidth =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                width!!.toFloat(),
                resources.displayMetrics
            ).toInt()
        requireView().findViewById<ImageView>(R.id.borderColorButton).visibility = if (width == null || width != 0) VISIBLE else INVISIBLE
    }

    private fun openBorderColorWheel() = fun(_: View) { showColorWheel(requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).borderColor, true) }
    // Leaving the border panel returns to the image tab and hides the colour wheel.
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

    // Untouched placeholder text is removed at once. Anything else asks first, with a message
    // chosen by overlay type.
    private fun confirmDeleteOverlay() = fun(_: View) {
        bpCanvas.selectedOverlay?.let { selectedOverlay ->

            val isText = selectedOverlay is TextOverlay

            // don't confirm deleting untouched placeholder text

            if (isText && selectedOverlay.value == doubleTapToEdit) {
                bpCanvas.removeOverlay(selectedOverlay)
                return
            }


            AlertDialog.Builder(activity)
                .setTitle(R.string.confirm)
                .setMessage(
                    when {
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

    // A text reset removes the overlay and adds a fresh placeholder; artwork and cutouts are reset
    // by the canvas.
    private fun resetOrEditOverlay() = fun(_: View) {

        bpCanvas.selectedOverlay?.also { selectedOverlay ->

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

    // setFont refreshes the font marks and scrolls to the overlay's font before the panel shows.
    private fun showFontSelection() = fun(_: View) {
        val selected = (bpCanvas.selectedOverlay as? TextOverlay)?.font

        setFont(selected)
        requireView().findViewById<LinearLayout>(R.id.fontSelectionLayout).visibility = VISIBLE
    }

    private fun hideFontSelection() = fun(_: View) {
        requireView().findViewById<LinearLayout>(R.id.fontSelectionLayout).visibility = GONE
    }

    // With nothing selected, nothing happens. Otherwise the next alignment is applied, and the
    // button icon and field gravity follow it.
    private fun cycleAlignment() = fun(_: View) {
        val textOverlay = bpCanvas.selectedOverlay ?: return

        textOverlay.setAlignment(textOverlay.alignment.nextAlignment())

        setAlignment(textOverlay.alignment)
    }

    // At child index 0 the selected overlay is moved up, and at any other index it is moved down;
    // onStart shows the matching chevron.
    private fun toggleLayer() = fun(_: View) {
        val selectedOverlay = bpCanvas.selectedOverlay ?: return
        if (bpCanvas.indexOfChild(selectedOverlay as View?) == 0) {
            bpCanvas.moveSelectedOverlayUp()
        } else {
            bpCanvas.moveSelectedOverlayDown()
        }
    }

    private fun showShadowLayout(view: View) {
        requireView().findViewById<LinearLayout>(R.id.shadowLayout).isVisible = true
    }

    private fun hideShadowLayout(view: View) {
        requireView().findViewById<LinearLayout>(R.id.shadowLayout).isVisible = false
    }

    // Each shadow tab button only publishes its tab.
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

    // OFF turns the selected overlay's shadow off and hides the colour and strength controls; any
    // other tab turns the shadow on and shows them. The bar is set to the overlay's current value
    // as a percent of the range end. Example: an opacity of 0.35 gives 35, and a blur radius of
    // half the range end gives 50.
    private fun updateShadowControls(tab: ShadowTab?) {
        val selectedOverlay = bpCanvas.selectedOverlay
        selectedOverlay?.shouldShowShadow = tab != ShadowTab.OFF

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
                ShadowTab.BLUR -> (overlayCommon.shadowBlurRadius/SHADOW_BLUR_RADIUS_RANGE.endInclusive.toFloat()) * 100
                ShadowTab.OPACITY -> overlayCommon.shadowOpacity * 100
                ShadowTab.WIDTH -> (overlayCommon.shadowXOffset/SHADOW_OFFSET_RANGE.endInclusive.toFloat()) * 100
                ShadowTab.HEIGHT -> (overlayCommon.shadowYOffset/SHADOW_OFFSET_RANGE.endInclusive.toFloat()) * 100
                else -> 0f
            }

            requireView().findViewById<AppCompatSeekBar>(R.id.shadowSeekBar).progress = progress.toInt()
        }
    }

    // One seek bar serves every tab, so the tab argument only makes switchMap resubscribe.
    // Repeated progress values are dropped.
    private fun shadowChanges(tab: ShadowTab): Observable<Int> = requireView().findViewById<AppCompatSeekBar>(R.id.shadowSeekBar).changes()
        .distinctUntilChanged()

    // Seek bar changes made while no overlay is selected are discarded.
    private fun hasPresentOverlay(overlayEntry: Pair<Int, Optional<OverlayCommon>>): Boolean = overlayEntry.second.isPresent

    // The !! holds because hasPresentOverlay has already filtered out empty entries.
    private fun withOverlayValue(overlayEntry: Pair<Int, Optional<OverlayCommon>>): Pair<Int, OverlayCommon> = overlayEntry.first to overlayEntry.second.value!!

    // Scales the 0–100 progress onto the tab's range end and writes it to the overlay. Example:
    // progress 40 sets opacity to 0.4 of the end of SHADOW_OPACITY_RANGE. The label shows
    // percentage times the tab's multiplier to one decimal, so 40 with multiplier 10 shows 4.0;
    // the label is empty when the tab has no multiplier.
    private fun applyShadowValue(shadowEntry: Pair<Int, OverlayCommon>) {
        val (progress, overlayCommon) = shadowEntry
        val tab = shadowTabRelay.value ?: return

        val percentage = progress / 100f
        when (tab) {
            ShadowTab.BLUR -> overlayCommon.shadowBlurRadius = percentage * SHADOW_BLUR_RADIUS_RANGE.endInclusive
            ShadowTab.OPACITY -> overlayCommon.shadowOpacity = percentage * SHADOW_OPACITY_RANGE.endInclusive
            ShadowTab.WIDTH -> overlayCommon.shadowXOffset = percentage * SHADOW_OFFSET_RANGE.endInclusive
            ShadowTab.HEIGHT -> overlayCommon.shadowYOffset = percentage * SHADOW_OFFSET_RANGE.endInclusive
            else -> Unit
        }

        requireView().findViewById<TextView>(R.id.shadowSeekBarTextView).text = tab.multiplier?.let { "%.1f".format(percentage * it) }
    }

    private fun hideTextEntryFromClick(view: View) {
        hideTextEntry()
    }

    // A refresh is requested after the flip, as after other overlay changes.
    private fun flipSelectedOverlay(view: View) {
        bpCanvas.selectedOverlay?.flip()
        refreshFilterTrigger.accept(Unit)
    }

    private fun requestOverlayFromClick(view: View) {
        onOverlayRequested()
    }

    // Only SimpleItemAnimator exposes the flag; other animators are left as they are.
    private fun disableChangeAnimations(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            supportsChangeAnimations = false
        }
    }

    private fun isTextOverlay(overlay: OverlayCommon): Boolean = overlay is TextOverlay

    // Hides the keyboard before the permission prompt. The click value only triggers the request.
    private fun requestStoragePermissions(permissions: Array<String>, click: Unit) : Observable<Permission> {
        hideTextEntry()

        return rxPermissions.requestEachCombined(
            *permissions
        )
    }

    // A grant saves as a user action; a denial shows the permission dialog with the storage
    // message.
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

    // An emptied field puts the placeholder back on the canvas, and showTextEntry turns the
    // placeholder back into an empty field.
    private fun updateTextOverlay(text: CharSequence) {
        val str = text.toString()
        bpCanvas.textChanged(
            str.takeIf { it.isNotEmpty() } ?: doubleTapToEdit
        )
    }

    // Only cutouts can be refined. The creator may return null, and then nothing is started; a
    // refined cutout comes back under REQUEST_CODE_CUTOUT.
    private fun openCutoutRefine(view: View) {
        val overlay = bpCanvas.selectedOverlay

        if (overlay is CutoutOverlay) {
            val cutoutId = overlay.id
            refineCutoutActivityIntentCreator.create(
                requireContext(),
                cutoutId
            )?.let { startActivityForResult(it, REQUEST_CODE_CUTOUT) }
        }
    }

    private fun showProgress(shouldShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress).isVisible = shouldShow
    }

    // An empty map gives null. The foreground flag decides which draw slot gets a copy of the map,
    // and the other slot is null. The copy is a snapshot, so later map changes don't reach a draw
    // in progress.
    private fun Map<Int, CroppedImage?>.bitmap(canvasSize: Point, filter: Optional<FilterItem>, foreground: Boolean = false): Bitmap? = takeIf { it.isNotEmpty() }?.let {
        requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).drawToBitmap(
            createBaseBitmap(canvasSize.x, canvasSize.y),
            if (!foreground) it.toMutableMap() else null,
            if (foreground) it.toMutableMap() else null,
            filter.value?.filter,
            true
        )
    }

    // The cell selection mode is cleared on every result, including cancelled ones, before non-OK
    // results are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        cellSelectModeRelay.accept(CellSelectMode.NONE)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQUEST_CODE_OVERLAY -> {
                data?.getParcelableExtra<Overlay>("overlay")?.let {
                    addOverlay(it)
                }
            }
            REQUEST_CODE_IMAGE -> {
                val imageRequest = data?.getParcelableExtra<ImageRequest>("imageRequest")
                data?.getParcelableExtra<CroppedImage>("croppedImage")?.let {
                    backdrop = null
                    backgroundColor = null
                    // The image goes to the requested cell, and a missing or negative index is
                    // treated as 0. A new image replaces any backdrop, colour and foreground
                    // layer.
                    croppedImageMap[maxOf(imageRequest?.cellIndex ?: 0, 0)] = it
                    foregroundCroppedImageMap.clear()
                    bpCanvas.foregroundBitmap = null
                }
            }
            REQUEST_CODE_CUTOUT -> {
                data?.getParcelableExtra<Cutout>("cutout")?.let(::replace)
            }
        }
    }

    // Swaps the cutout overlay with the refined cutout's id, keeping its placement, size and shadow settings.
    private fun replace(cutout: Cutout) {
        // The refined cutout keeps the old width and takes its height from the new image's
        // proportions. Example: a width of 300 with an 800×1200 image gives a height of 450.
        bpCanvas.allOverlays.forEachIndexed { index, overlay ->
            if (overlay is CutoutOverlay && overlay.id == cutout.id) {
                bpCanvas.removeOverlay(index)
                bpCanvas.addCutout(
                    cutout.id,
                    cutout.imageCroppedUrl,
                    "",
                    overlay.measuredWidth,
                    (overlay.measuredWidth.toFloat() * cutout.imageHeight/cutout.imageWidth).roundToInt(),
                    false,
                    overlay.rotation,
                    currentWidth = overlay.measuredWidth,
                    currentHeight = (overlay.measuredWidth.toFloat() * cutout.imageHeight/cutout.imageWidth).roundToInt(),
                    top = overlay.top,
                    left = overlay.left,
                    index = index,
                    shouldShowShadow = overlay.shouldShowShadow,
                    shadowRadius = overlay.shadowBlurRadius,
                    shadowColor = overlay.shadowColor,
                    shadowOpacity = overlay.shadowOpacity,
                    shadowOffsetWidth = overlay.shadowXOffset,
                    shadowOffsetHeight = overlay.shadowYOffset
                )
            }
        }
    }

    // The ImageRequest carries the cell, layout, aspect, borders and cached background, so the
    // result can return to the right cell. An empty cell in a multi-cell collage always opens
    // import. Otherwise SWAP opens import and CROP with an image opens the crop screen. In
    // collage1x1 with mode NONE, nothing happens.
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

        if (croppedImage == null && collage != collage1x1) {
            startActivityForResult(importActivityIntent(requireContext(), imageRequest = imageRequest), REQUEST_CODE_IMAGE)
            return
        }

        if (cellSelectModeRelay.value == CellSelectMode.SWAP) {
            startActivityForResult(importActivityIntent(requireContext(), imageRequest = imageRequest), REQUEST_CODE_IMAGE)
        } else if (croppedImage != null && cellSelectModeRelay.value == CellSelectMode.CROP) {
            startActivityForResult(cropActivityIntent(requireContext(), croppedImage.originalUri, imageRequest, croppedImage), REQUEST_CODE_IMAGE)
        }
    }

    // In collage1x1 the action happens at once and the mode relay is never set: crop opens the
    // crop screen for cell 0 when it has an original Uri, and swap opens the background dialog. In
    // collages the overlay is released and the mode is published; onStart then shows the hint
    // until a cell is tapped or the mode is cancelled.
    private fun setCellSelectMode(mode: CellSelectMode) {

        if (collage == collage1x1) {
            val croppedImage = croppedImageMap[0]
            val originalUri = croppedImage?.originalUri
            if (mode == CellSelectMode.CROP) {
                // Launch crop activity
                originalUri?.let {
                    startActivityForResult(cropActivityIntent(requireContext(), it, croppedImage = croppedImage), REQUEST_CODE_IMAGE)
                }
            } else if (mode == CellSelectMode.SWAP) {
                openBackgroundDialog()
            }
            return
        }

        bpCanvas.unselectOverlay()
        cellSelectModeRelay.accept(mode)
    }

    // Asks the host EditorActivity for an overlay, passing the current selection, which is null
    // when a new overlay is being added. With any other host, nothing happens.
    private fun onOverlayRequested() =
        (activity as? EditorActivity)?.onOverlayRequested(bpCanvas.selectedOverlay)

    private fun onBackdropRequested() =
        (activity as? EditorActivity)?.onBackdropRequested()

    // Adds a saved photo's overlays to the canvas. A saved backdrop is loaded by id in the
    // background; if no backdrop matches, first throws and the error consumer logs it. Overlay
    // sizes and centres are stored relative to the photo's width, scaled to the canvas width, and
    // then turned into top-left positions. Example: a photo width of 1080 and a canvas width of
    // 540 give a factor of 0.5, so a 200×100 overlay centred at 400, 300 becomes 100×50 at x 150,
    // y 125.
    private fun restoreCloudOverlays(photo: Photo?) {

        val overlayDetails = photo?.overlays
        photo?.backdropId?.let { backdropId ->
            val id = backdropId.toLong()
            dataManager.backdrops()
                    .map { backdrops -> backdrops.first { it.id == id } }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`<ObservableSubscribeProxy<Backdrop>>(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(Consumer {
                        setBackdrop(it)
                    }, Consumer { log.error("Error loading backdrop", it) })
        }

        // Reached after the backdrop load starts; without a photo there is nothing more to
        // restore.
        if (photo == null) return

        if (overlayDetails != null && overlayDetails.isNotEmpty()) {

            // Widths stored in server overlayDetails are for original photo size
            // so scale up according to our actual collage size
            val scaleFactor = photo.width.let { w ->
                if (bpCanvas.width > 0 && w > 0) {
                    // A zero canvas width or photo width leaves the factor at 1.
                    return@let bpCanvas.width.div(w.toFloat())
                }
                1f
            }

            overlayDetails.forEach {
                val w = it.width * scaleFactor
                val h = it.height * scaleFactor
                val x = (it.centerPositionX * scaleFactor) - w / 2
                val y = (it.centerPositionY * scaleFactor) - h / 2
                val scaleX = it.scaleX

                val shadowOn = it.shadowOn ?: false
                val shadowColor = it.shadowColor ?: Color.BLACK
                // Missing shadow fields fall back by type: the shadow is off, the colour is black,
                // and the opacity is the artwork or text default.
                val shadowOpacity = it.shadowOpacity?.toFloat() ?: when (it.type) {
                    OverlayType.ARTWORK, OverlayType.CUTOUT -> DEFAULT_SHADOW_OPACITY_ARTWORK
                    OverlayType.TEXT -> DEFAULT_SHADOW_OPACITY_TEXT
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

                    // Artwork is rebuilt from the local catalogue by name key, and the catalogue's
                    // own width and height give its base size. An unknown or missing key is logged
                    // and that entry is skipped.
                    OverlayType.ARTWORK -> {
                        // Defensive remote overlay handling
                        val overlay = it.nameKey?.let { dataManager.getOverlay(it) }

                        if (overlay == null) {
                            log.error("Unrecognised overlay: ${it.nameKey}, ignoring")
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

                    // A cutout without an id or a Uri is skipped through the return@forEach in its
                    // arguments.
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
                            shouldShowShadow = shadowOn,
                            shadowRadius = it.shadowRadius.toFloat(),
                            shadowColor = shadowColor,
                            shadowOpacity = shadowOpacity,
                            shadowOffsetWidth = it.shadowOffsetWidth.toFloat(),
                            shadowOffsetHeight = it.shadowOffsetHeight.toFloat())
                }
            }
        }
    }

    // First bounds the image view between the top bar and the backdrop button, so the container
    // measures within that space. A one-shot layout listener then pins the container to its
    // measured size, frees the image view's bottom, and places the add-image button above the
    // container's bottom inset. The listener removes itself, so each call pins the size once.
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
                view.removeOnLayoutChangeListener(this)

                // Fix the collage container to its measured size
                val layoutParams = collageContainerLayout.layoutParams

                layoutParams.width = collageContainerLayout.measuredWidth
                layoutParams.height = collageContainerLayout.measuredHeight

                val constraintSet = ConstraintSet()
                constraintSet.clone(editorContent)
                // Sit below topBar
                constraintSet.connect(R.id.processingPhotoImageView, ConstraintSet.TOP, R.id.topBar, ConstraintSet.BOTTOM, 0)
                // Pin addImageButton to the bottom of processingPhotoImageView
                constraintSet.connect(R.id.addImageButton, ConstraintSet.BOTTOM, R.id.processingPhotoImageView, ConstraintSet.BOTTOM,
                        resources.getDimensionPixelSize(R.dimen.editor_add_image_button_bottom_margin) + collageContainerLayout.bottomInset)
                constraintSet.clear(R.id.processingPhotoImageView, ConstraintSet.BOTTOM)
                constraintSet.applyTo(editorContent)
            }
        })
    }

    // Used for a launch cutout and for cutouts forwarded by the stack host; the cutout is sized
    // from its image.
    internal fun addCutout(cutout: Cutout) {
        bpCanvas.addCutout(
                cutout.id,
                cutout.imageCroppedUrl,
                "",
                cutout.imageWidth,
                cutout.imageHeight,
                true)
    }

    // Replaces the background with a backdrop, or clears it when given null. With no old and no
    // new backdrop, it returns after setting the border view. Any other call empties both rendered
    // layers; it then sets cell 0 to the backdrop's background image and the foreground to its
    // optional layer image, or empties cell 0 for null. backgroundColor is cleared last, and its
    // null setter leaves the new backdrop in place.
    internal fun setBackdrop(backdrop: Backdrop?) {

        val oldBackdrop = this.backdrop
        this.backdrop = backdrop

        bpCanvas.borderView.visibility = if (backdrop != null) View.VISIBLE else View.GONE

        if (backdrop != null) {
            filterButton.isEnabled = true
        }

        if (backdrop == null && oldBackdrop == null) {
            return
        }

        // Always reset if there has been a backdrop change
        val cellIndex = 0

        collageContainerLayout.updateBaseBitmap(null)
        collageContainerLayout.updateForegroundBitmap(null)
        bpCanvas.foregroundBitmap = null
        croppedImageMap.put(cellIndex, if (backdrop != null) CroppedImage(
                backdrop.backgroundEditorImageUrl,
                backdrop.backgroundEditorImageUrl,
                AspectRatio(backdrop.baseHeight.toFloat(), backdrop.baseWidth.toFloat())
        ) else null)
        foregroundCroppedImageMap.put(cellIndex, backdrop?.layerEditorImageUrl?.let {
            CroppedImage(it, it, AspectRatio(backdrop.baseHeight.toFloat(), backdrop.baseWidth.toFloat()))
        })
        backgroundColor = null
    }

    // A soft-shadow overlay gets the soft preset: shadow on, black, soft opacity and soft blur.
    // Otherwise the shadow starts off, with zero blur and the last chosen shadow colour. The fill
    // is the last chosen overlay colour.
    internal fun addOverlay(overlay: Overlay) {
        val shadowOpacity: Float
        val shadowOn: Boolean
        var shadowRadius: Float = 0.0f
        val shadowColor: Int

        if (overlay.softShadow == true) {
            shadowOn = true
            shadowOpacity = DEFAULT_SHADOW_OPACITY_SOFT
            shadowColor = Color.BLACK
            shadowRadius = DEFAULT_SHADOW_BLUR_RADIUS_SOFT
        } else {
            shadowOn = false
            shadowOpacity = DEFAULT_SHADOW_OPACITY_ARTWORK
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
                shouldShowShadow = shadowOn,
                shadowRadius = shadowRadius,
                shadowColor = shadowColor,
                shadowOpacity = shadowOpacity)
    }

    // New text uses the last chosen fill and shadow colours. The result decides in
    // addTextAndRecolor whether the colour lists refresh.
    private fun addText(): Boolean {
        return bpCanvas.addTextIfNecessary(
                doubleTapToEdit,
                selectedOverlayColorRelay.value ?: Color.WHITE,
                selectedShadowColorRelay.value ?: Color.BLACK)
    }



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
        // Scrolls to the given colour when it is in the list; a null or unknown colour leaves the
        // scroll position unchanged.
        requireView().findViewById<View>(R.id.dismissColorWheelButtonContainer).isVisible = showDismissButton
        requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).isVisible = true
        val indexOfSelectedColor = colorData.indexOfFirst { it.item == selectedColor }
        if (indexOfSelectedColor >= 0) {
            requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).smoothScrollToPosition(indexOfSelectedColor)
        }
    }

    // Placeholder text opens as an empty field. Real text is loaded with the cursor at its end,
    // and the keyboard is forced open on the field.
    private fun showTextEntry() {
        val value = bpCanvas.selectedOverlay?.value.takeIf { it != doubleTapToEdit} ?: ""

        requireView().findViewById<EditText>(R.id.editText).setText(value)

        if (value.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.editText).setSelection(value.length)
        }

        requireView().findViewById<EditText>(R.id.editText).requestFocus()
        inputMethodManager.showSoftInput(requireView().findViewById<EditText>(R.id.editText), InputMethodManager.SHOW_FORCED)
    }

    // Returns whether the input method hid a keyboard.
    private fun hideTextEntry(): Boolean {
        return inputMethodManager.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.editText).windowToken, 0)
    }

    // Each subscription here uses scope(), which ends it at the matching ON_STOP, so all of them
    // are rebuilt on every start.
    override fun onStart() {
        super.onStart()

        requireActivity().keyboardVisible().distinctUntilChanged().autoDispose(scope())
            .subscribe { keyboardVisible -> setKeyboardVisible(keyboardVisible) }

        // Repeated selections are dropped, so the panels aren't reset twice for the same overlay.
        bpCanvas.selectedOverlay().distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).autoDispose(scope()).subscribe { optOverlay ->
            setSelectedOverlay(optOverlay.value)
        }

        // On each canvas layout, reads the selected overlay's child index and the overlay count;
        // an index of -1, meaning no selection, is dropped. The order can change with two or more
        // overlays, or with one non-cutout overlay over a backdrop layer image. Example: one text
        // overlay over a layered backdrop enables the button, while a lone cutout disables it. The
        // chevron points up at index 0.
        bpCanvas.layoutChanges().map {
            bpCanvas.indexOfChild(bpCanvas.selectedOverlay as View?) to bpCanvas.allOverlays.size
        }.filter { (indexOfSelectedOverlay) ->
            indexOfSelectedOverlay >= 0
        }.observeOn(AndroidSchedulers.mainThread()).autoDispose(scope()).subscribe { (indexOfSelectedOverlay, overlayCount) ->
            val canChangeOrder = overlayCount > 1 || (overlayCount == 1 && backdrop?.layerEditorImageUrl != null && bpCanvas.selectedOverlay !is CutoutOverlay)
            requireView().findViewById<View>(R.id.layerMoveButton).alpha = if (canChangeOrder) 1f else 0.1f
            requireView().findViewById<View>(R.id.layerMoveButton).isEnabled = canChangeOrder

            requireView().findViewById<ImageView>(R.id.layerMoveButton).setImageResource(if (indexOfSelectedOverlay == 0) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down)
        }

        // The add prompt shows only for one empty cell without a colour. Crop needs an image and
        // no backdrop, and the colour button shows only for collage1x1 with a colour.
        Observables.combineLatest(croppedImageMap.asObservable(), selectedTabRelay.distinctUntilChanged())
            .autoDispose(scope()).subscribe { (croppedImageMap, currentTab) ->
            val hasNoImage = croppedImageMap.size == 1 && croppedImageMap[0] == null
            requireView().findViewById<RoundButton>(R.id.addImageButton).isVisible = hasNoImage && !colorSet

            requireView().findViewById<CustomTextView>(R.id.noImageHelpView).isVisible = requireView().findViewById<RoundButton>(R.id.addImageButton).isVisible

            val hasImage = croppedImageMap.values.filterNotNull().isNotEmpty()

            requireView().findViewById<View>(R.id.cropButton).isVisible = hasImage && backdrop == null
            requireView().findViewById<View>(R.id.colorButton).isVisible = collage == collage1x1 && colorSet

            if (currentTab == Tab.NONE) {
                // NONE is replaced by FILTER or IMAGE, which runs this subscriber again through
                // selectedTabRelay; only on that second pass are the tab bars set.
                selectedTabRelay.accept(if (croppedImageMap.size == 1 && croppedImageMap[0] != null) Tab.FILTER else Tab.IMAGE)
            } else {
                requireView().findViewById<TextView>(R.id.backgroundButton).isSelected = currentTab == Tab.IMAGE || currentTab == Tab.BORDER
                requireView().findViewById<TextView>(R.id.filterButton).isSelected = currentTab == Tab.FILTER
                requireView().findViewById<LinearLayout>(R.id.imageContextBar).isVisible = currentTab == Tab.IMAGE
                requireView().findViewById<RecyclerView>(R.id.filterRecyclerView).isVisible = currentTab == Tab.FILTER
                requireView().findViewById<LinearLayout>(R.id.borderLayout).isVisible = currentTab == Tab.BORDER
            }

            // Every pass refreshes the colour marks, since the marked target depends on the tab.
            colorChangeRelay.accept(Unit)
        }

        // Entering the filter tab requests fresh thumbnails, with the relay itself used as the
        // subscriber.
        selectedTabRelay.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).filter { it == Tab.FILTER }.autoDispose(scope()).subscribe(refreshFilterTrigger)

        // Crop or swap mode shows a hint with the mode's name highlighted, turns close into
        // cancel, and hides the save button and the overlays. NONE restores them and makes close
        // release the selection.
        cellSelectModeRelay.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).autoDispose(scope()).subscribe { mode ->
            val localizedMode = mode.nameRes?.let {
                getString(it).toUpperCase(Locale.getDefault())
            }

            requireView().findViewById<TextView>(R.id.collageHintLayout).text = getString(R.string.choose_crop_swap, localizedMode).toUpperCase(Locale.getDefault()).highlightMatches(localizedMode, highlightColor)

            when (mode) {
                CellSelectMode.SWAP, CellSelectMode.CROP -> {
                    requireView().findViewById<TextView>(R.id.closeButton).setText(R.string.cancel)
                    requireView().findViewById<TextView>(R.id.closeButton).setOnClickListener { dismissCellSelect() }
                    requireView().findViewById<TextView>(R.id.saveButton).isVisible = false
                    requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).showOverlays = false
                    requireView().findViewById<TextView>(R.id.collageHintLayout).isVisible = true
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.closeButton).setText(R.string.close)
                    requireView().findViewById<TextView>(R.id.closeButton).setOnClickListener { bpCanvas.unselectOverlay() }
                    requireView().findViewById<TextView>(R.id.saveButton).isVisible = true
                    requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).showOverlays = true
                    requireView().findViewById<TextView>(R.id.collageHintLayout).isVisible = false
                }
            }
        }
    }

    // The text entry row replaces the bars and the colour wheel while the keyboard is open. On
    // closing, setSelectedOverlay runs again to set each panel for the current selection, since
    // the lines above made them all visible.
    private fun setKeyboardVisible(keyboardVisible: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.textEntryContainer).visibility = if (keyboardVisible) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<FrameLayout>(R.id.bottomBarContainer).visibility = if (keyboardVisible) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.contextBar).visibility = if (keyboardVisible) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.dismissColorWheelButtonContainer).visibility = if (keyboardVisible) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).visibility = if (keyboardVisible) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.fontSelectionLayout).visibility = if (keyboardVisible) View.INVISIBLE else View.VISIBLE
        if (!keyboardVisible) {
            setSelectedOverlay(bpCanvas.selectedOverlay)
        }
    }

    private fun setAlignment(alignment: Alignment) {
        requireView().findViewById<ImageView>(R.id.alignButton).setImageResource(alignment.drawable)
        requireView().findViewById<EditText>(R.id.editText).gravity = alignment.gravity
    }

    // Refreshes the marks, then scrolls to the font; a null or unlisted font scrolls to the first
    // row.
    private fun setFont(font: Font?) {
        fontChangeRelay.accept(Unit)

        val index = if (font != null) fontData.indexOfFirst { it.item == font } else 0
        val position = Math.max(index, 0)
        requireView().findViewById<RecyclerView>(R.id.fontRecyclerView).scrollToPosition(position)
    }

    // Copies the overlay's colour and shadow colour into the relays so the next new overlay reuses
    // them, and opens the shadow tab on BLUR when the shadow is on. With a selection, the overlay
    // bar replaces the core bar and the type-specific buttons show; without one, the core bar
    // returns. The font and shadow panels always close.
    private fun setSelectedOverlay(selectedOverlay: OverlayCommon?) {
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
            showColorWheel(selectedOverlay.color, false)

            // && binds tighter than ||, so text always shows the wheel and artwork shows it only
            // when its wheel isn't disabled.
            requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).visibility = if (isTextOverlay || isArtworkOverlay && !(selectedOverlay as ArtworkOverlay).colorWheelDisabled) View.VISIBLE else View.GONE
            requireView().findViewById<FrameLayout>(R.id.dismissColorWheelButtonContainer).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.coreBottomBar).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.overlayBottomBar).visibility = View.GONE

            requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.dismissColorWheelButtonContainer).visibility = View.GONE
        }

        colorChangeRelay.accept(Unit)

        requireView().findViewById<LinearLayout>(R.id.fontSelectionLayout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.shadowLayout).visibility = View.GONE
    }

    // Draws one thumbnail per filter on io threads, and concatMap keeps the map's order. The
    // height is THUMBNAIL_SIZE divided by the width factor, never by less than 1, and the width
    // follows from the height. Example: a factor of 1.5 gives a height of THUMBNAIL_SIZE/1.5 and a
    // width of THUMBNAIL_SIZE; a factor of 0.5 gives a height of THUMBNAIL_SIZE and half that
    // width. An error is logged and ends the stream, leaving the thumbnails already built.
    private fun generateFilterThumbnails(filters: Map<String, GPUImageFilter?>): Observable<FilterItem> {
        return filters.entries.toObservable()
                .concatMap({
                    Observable.fromCallable {
                        val name = it.key
                        val filter = it.value
                        val imageWidth: Float = backdrop?.run { this.aspectRatio.toFloat() }
                                ?: collageAspectRatio?.factor ?: 1.0f
                        // Thumbnails are at most 720 pixels on their longer side
                        val thumbHeight = (THUMBNAIL_SIZE / Math.max(imageWidth, 1.0f)).roundToInt()
                        val thumbWidth = (thumbHeight * imageWidth).toInt()
                        val bitmap = createBaseBitmap(thumbWidth, thumbHeight)
                        val canvas = Canvas(bitmap)
                        canvas.drawColor(Color.WHITE)
                        val collageContainerLayout = requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout)
                        // The live maps are passed here, unlike the copies used for canvas
                        // renders.
                        collageContainerLayout?.drawToBitmap(bitmap, croppedImageMap, foregroundCroppedImageMap, filter)
                        return@fromCallable FilterItem(name, filter, bitmap)
                    }
                            .subscribeOn(Schedulers.io())
                }, 4)
                .doOnError { log.error("Error loading filter items", it) }
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
    }

    // Each option fills a freshly inflated entry, and the entries are added to the content layout
    // in list order.
    private fun createTooltipView(options: List<(View) -> Unit>): View {
        val rootLayout = View.inflate(context, R.layout.tooltip_container, null) as FrameLayout
        options.forEach {
            val contentView = View.inflate(context, R.layout.tooltip_entry, null)
            it(contentView)
            val contentLayout = rootLayout.findViewById<LinearLayout>(R.id.contentLayout)
            contentLayout.addView(contentView)
        }
        return rootLayout
    }

    // An empty collage1x1 with no colour opens the background dialog instead and leaves the tab as
    // it was. Any tab change also releases the selected overlay.
    private fun selectTab(tab: Tab) {
        // Dismiss color wheel
        requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.dismissColorWheelButtonContainer).visibility = View.GONE
        if (collage == collage1x1 && croppedImageMap[0] == null && !colorSet) {
            openBackgroundDialog()
        } else {
            bpCanvas.unselectOverlay()
            selectedTabRelay.accept(tab)
        }
    }

    // The tapped index is mapped back through backgroundOptions, which is rebuilt from the same
    // layout, so the indices line up.
    private fun openBackgroundDialog() {
        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setItems(backgroundOptions.map { getString(it) }.toTypedArray()) { _, i ->
            when (backgroundOptions[i]) {
                R.string.camera -> requestImage(cameraFirst = true)
                R.string.photo_library -> requestImage()
                R.string.background_color -> {
                    val colorWheelRecyclerView = requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout)
                    showColorWheel(colorWheelRecyclerView.cellColor, true)
                }
                R.string.backdrop -> onBackdropRequested()
            }
        }
        dialogBuilder.show()
    }

    // No ImageRequest is sent, so onActivityResult puts the result in cell 0.
    private fun requestImage(cameraFirst: Boolean = false) {
        startActivityForResult(importActivityIntent(requireContext(), cameraFirst), REQUEST_CODE_IMAGE)
    }

    // A user save of an existing photo first asks, in a tooltip, whether to save a new copy or
    // update the photo; OptionAction records the choice and calls onSavePhoto(). Otherwise the
    // size options open at once.
    private fun onSavePhoto(userSave: Boolean) {
        if (userSave) {
            pendingSaveAsNew = false
        }
        bpCanvas.unselectOverlay()

        // Only display save tooltip if this is an existing photo that the user explicitly saved
        if (userSave && photo != null) {
            // Build the tooltip content from the save options
            val contentView = createTooltipView(listOf(
                    OptionAction(R.string.save_new_title, R.string.save_new_body, this, true),
                    OptionAction(R.string.update_existing_title, R.string.update_existing_body, this, false)))
            val toolTip = ToolTip()
                    .withContentView(contentView)
                    .withColor(ContextCompat.getColor(requireContext(), R.color.white))
                    .withAnimationType(ToolTip.AnimationType.FROM_TOP)
            requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent).removeToolTip(false)
            requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent).showToolTipForView(toolTip, requireView().findViewById<TextView>(R.id.saveButton))
        } else {
            onSavePhoto()
        }
    }

    // ============================================================== //
    // region --- events ---
    // ============================================================== //

    fun onSavePhoto() {
        // Opens the size options, or a dialog when a cell lacks an image. The dialog wording
        // depends on whether the layout has several cells.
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
            // A container without an aspect ends the save silently.
            val aspectRatio = collageLayout.aspectRatio ?: return
            val sizeOptions = getSaveOptions(croppedImageMap.values.toList(),
                    foregroundCroppedImageMap.values.toList(), aspectRatio)
            val options = sizeOptions.map { option -> TooltipViewAction(option, this, photoId) }
            val contentView = createTooltipView(options)
            val toolTip = ToolTip()
                    .withContentView(contentView)
                    .withColor(ContextCompat.getColor(requireContext(), R.color.white))
                    .withAnimationType(ToolTip.AnimationType.FROM_TOP)
            requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent).removeToolTip(false)
            requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent)
                    .showToolTipForView(toolTip, requireView().findViewById<TextView>(R.id.saveButton))
            // With a single option (or little memory) save straight away instead of offering a choice
            if (BitmapLoader.isLowRamDevice() || sizeOptions.size == 1) {
                val contentLayout: LinearLayout = contentView.findViewById(R.id.contentLayout)
                contentLayout.visibility = View.INVISIBLE
                val progressLayout: LinearLayout = contentView.findViewById(R.id.progressLayout)
                progressLayout.visibility = View.VISIBLE
                // Uses the first option's size.
                savePhoto(photoId, sizeOptions[0].size, croppedImageMap, foregroundCroppedImageMap)
            }
        }
    }

    // Back first closes an open tooltip, then leaves cell selection, then asks to close; it always
    // reports the event as handled.
    override fun onBackPressed(): Boolean {
        val editorContent = requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent)
        if (editorContent.isToolTipVisible)
            editorContent.removeToolTip(true)
        else if (cellSelectModeRelay.value != CellSelectMode.NONE)
            setCellSelectMode(CellSelectMode.NONE)
        else
            close()
        return true
    }

    // Finishes without asking only for a single-image layout with no overlays; otherwise a dialog
    // confirms.
    private fun close() {
        fun finish() {
            activity?.finish()
        }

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

    internal fun savePhoto(photoId: String?, desiredSize: Point, croppedImages: Map<Int, CroppedImage?>,
                           foregroundCroppedImages: Map<Int, CroppedImage?>? = null) {
        // Renders at desiredSize and queues the upload. Switching to the filter tab first may
        // release the selected overlay. The canvas size is read before placeholder texts are
        // removed, so those texts aren't saved. The current filter is taken once, drawing and
        // caching run on io, and a 250 ms delay comes before queuing on the main thread. The
        // tooltip is removed whether the save succeeds or fails, and leaving the screen disposes
        // the work.
        if (requireView().findViewById<TextView>(R.id.filterButton).isEnabled) {
            selectTab(Tab.FILTER)
        }
        val baseDimen = Point(bpCanvas.width, bpCanvas.height)

        requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent).currentToolTipView?.let {
            it.findViewById<LinearLayout>(R.id.contentLayout).visibility = View.INVISIBLE
            it.findViewById<LinearLayout>(R.id.progressLayout).visibility = View.VISIBLE
        }

        // Text overlays still showing the double-tap placeholder are not part of the creation
        bpCanvas.allOverlays.filterIsInstance<TextOverlay>().filter { doubleTapToEdit == it.value }.forEach { bpCanvas.removeOverlay(it) }

        selectedFilterRelay.take(1)
                .observeOn(Schedulers.io())
                .map { filterItem ->
                    requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout)
                            .drawToBitmap(createBaseBitmap(desiredSize.x, desiredSize.y), croppedImages.toMutableMap(), foregroundCroppedImages?.toMutableMap(), filterItem.value?.filter)
                }
                .map { bitmap: Bitmap ->
                    val aspectRatio = requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).aspectRatio
                    // The thumbnail's longer side is THUMBNAIL_SIZE. Example: a factor of 2 gives
                    // a height of THUMBNAIL_SIZE/2 and a width of THUMBNAIL_SIZE; a factor of 0.5
                    // gives a height of THUMBNAIL_SIZE and half that width; a null aspect gives a
                    // square.
                    val baseSize = (aspectRatio?.let { it.factor.takeIf { it > 1 } } ?: 1f).let { (THUMBNAIL_SIZE / it).toInt() }
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, aspectRatio?.factor?.let { it * baseSize }?.toInt() ?: baseSize, baseSize, true)

                    // Both URIs must be resolved before the upload is queued, so each call blocks
                    // this background thread until its image is cached.
                    Triple(bitmap, cacheImage(bitmap).blockingGet(), cacheImage(scaledBitmap).blockingGet())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .delay(250, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doFinally { requireView().findViewById<ToolTipConstraintLayout>(R.id.editorContent).removeToolTip(true) }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_STOP)))
                .subscribe({ (bitmap, imageUri, thumbnailUri): Triple<Bitmap, Uri, Uri> ->
                    val croppedImage = croppedImages[0].takeIf { collage == collage1x1 && backdrop == null }
                    // The original crop is sent only for a single image without a backdrop. The
                    // local id also becomes uploadId, so the photos stream in onViewCreated can
                    // later swap in the uploaded copy.
                    val localId = localIdFormatter.print(DateTime.now()).lowercase()
                    uploadId = localId
                    // A save-as-new choice drops the server id, so the upload creates a new
                    // creation.
                    val originalPhotoId = if (pendingSaveAsNew) null else photoId
                    analytics.postEvent("saved_creation")
                    cloudUploadManager.queueUpload(PendingUpload(
                            serverId = originalPhotoId,
                            localId = localId,
                            createdUri = imageUri,
                            thumbnailUri = thumbnailUri,
                            originalUri = croppedImage?.croppedUri,
                            backgroundColor = backgroundColor,
                            backdrop = backdrop,
                            overlays = bpCanvas.allOverlays.map { it.toApiOverlayDetails() },
                            canvasSize = baseDimen,
                            bitmapSize = Point(bitmap.width, bitmap.height),
                            borderWidth = requireView().findViewById<AppCompatSeekBar>(R.id.borderWidthSeekBar).progress,
                            borderColor = requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).borderColor,
                            filterName = selectedFilterRelay.value?.value?.name ?: "NoFilter",
                            collage = collage,
                            backgroundType = backgroundType?.value ?: "unknown"
                    ))
                    // Opens the created image, marked as a collage when the layout has several
                    // cells.
                    navigationStack.push(creationFragment(Creation(localId, imageUri, croppedImage?.croppedUri,
                            collage != collage1x1, saveToGallery = true)))
                }) { log.error("Error saving photo", it); baseActivity?.errorToast(it); }
    }

    // Throws on non-positive sizes. ARGB_8888 takes 4 bytes per pixel, so 1000×1000 needs about 4
    // MB. Inside the Rx chains the exception becomes an error event.
    private fun createBaseBitmap(desiredWidth: Int, desiredHeight: Int): Bitmap {
        if (desiredWidth <= 0 || desiredHeight <= 0) {
            throw IllegalArgumentException("Dimensions invalid: ${desiredWidth}x$desiredHeight")
        }
        return Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888)
    }

    // endregion --- private methods ---
    // ============================================================== //

    // ============================================================== //
    // region --- click handlers ---
    // ============================================================== //

    // Each handler runs the action built for its button above, with the editor's root view.
    private fun onSetBackdropClicked() = selectImageTab()(requireView())
    private fun onChangeFilterClicked() = selectFilterTab()(requireView())
    private fun onChangeStickerClicked() = requestOverlay()(requireView())
    private fun onInsertTextClicked() = addTextAndRecolor()(requireView())
    private fun onCropImageClicked() = setCropMode()(requireView())
    private fun onAddImageClicked() = openBackgroundOptions()(requireView())
    private fun onSwapLockClicked() = setSwapMode()(requireView())
    private fun onBordersClicked() = selectBorderTab()(requireView())
    private fun onChangeColorClicked() = openCellColorWheel()(requireView())
    private fun onBorderWidthChanged(width: Int) = applyBorderWidth()(width)
    private fun onBorderColorClicked() = openBorderColorWheel()(requireView())
    private fun onDismissBordersClicked() = closeColorWheelAndSelectImage()(requireView())
    private fun onDismissColorWheelClicked() = closeColorWheel()(requireView())
    private fun onDismissOverlayClicked() = deselectOverlay()(requireView())
    private fun onDeleteOverlayClicked() = confirmDeleteOverlay()(requireView())
    private fun onResetOverlayClicked() = resetOrEditOverlay()(requireView())
    private fun onEditOverlayClicked() = showTextEntryFor()(requireView())
    private fun onFontsClicked() = showFontSelection()(requireView())
    private fun onDismissFontsClicked() = hideFontSelection()(requireView())
    private fun onAlignClicked() = cycleAlignment()(requireView())
    private fun onLayerMoveClicked() = toggleLayer()(requireView())
    private fun onShadowClicked() = showShadowLayout(requireView())
    private fun onDismissShadowClicked() = hideShadowLayout(requireView())
    private fun onKeyboardDismissClicked() = hideTextEntryFromClick(requireView())
    private fun onArtworkFlipClicked() = flipSelectedOverlay(requireView())
    private fun onSwapArtworkClicked() = requestOverlayFromClick(requireView())
    private fun onRefineCutoutRequested() = openCutoutRefine(requireView())

    /**
     * A changed overlay is drawn into the filter thumbnails again.
     */
    private fun onOverlayInteractionEnded() = refreshFilterTrigger.accept(Unit)

    // A canvas render error ends the screen through the image-load handler.
    private fun onCollageError(e: Throwable) = onImageLoadError()(e)

    // Cancelling cell selection goes through setCellSelectMode, so the overlay is released and the
    // hint is hidden.
    private fun dismissCellSelect() = setCellSelectMode(CellSelectMode.NONE)

    // endregion --- click handlers ---

    override fun inject(injector: Injector) {
        injector.inject(this)
    }
}
