package com.prineno.editor

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.binding.Binder
import com.lorlano.poweradapters.data.Data
import com.lorlano.poweradapters.data.rxjava2.DiffStrategy
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.collage.CollageLayoutView
import com.prineno.config.Filters
import com.prineno.config.Font
import com.prineno.crop.CroppedImage
import com.prineno.rx.RxMap
import com.prineno.widget.CustomTextView
import com.prineno.widget.RoundButton
import io.github.inflationx.calligraphy3.CalligraphyUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.slf4j.LoggerFactory

class EditorFragment : SpringFragment(R.layout.fragment_editor) {

    private val log = LoggerFactory.getLogger(EditorFragment::class.java.name)!!

    @Inject
    lateinit var filters: Filters

    private val doubleTapToEdit by lazy { getString(R.string.double_tap_to_edit) }

    /**
     * Twelve-hour clock with an AM/PM marker and no seconds, so two ids made in the same minute
     * come out equal.
     */
    private val localIdFormatter: DateTimeFormatter = DateTimeFormat.forPattern("dd-MM-yyyy-hhmma")

    /**
     * Lazy because requireContext() throws until the fragment is attached.
     */
    private val highlightColor by lazy { ContextCompat.getColor(requireContext(), R.color.colorAccent) }

    /**
     * Starts with a value so the colour lists build as soon as they are subscribed, before any
     * click.
     */
    private val colorChangeRelay = BehaviorRelay.createDefault(Unit)

    private val selectedOverlayColorRelay = BehaviorRelay.createDefault(Color.WHITE)

    private val selectedShadowColorRelay = BehaviorRelay.createDefault(Color.BLACK)

    private val colorData = selectableObservableData { _ ->
        colorChangeRelay.map {
            // Same precedence as colorBinder: a selected overlay wins over the tab, and any other
            // tab selects nothing.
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

    private val colorBinder = binder<Selectable<Int>, ColorView>(R.layout.color_item) { view, _, item, _ ->
        view.isSelected = item.isSelected
        view.setColor(item.item)
        view.setOnClickListener {
            when {
                // Overlay first, so a colour tapped while an overlay is selected never changes the
                // border or cell.
                bpCanvas.selectedOverlay != null -> {
                    selectedOverlayColorRelay.accept(item.item)
                    bpCanvas.selectedColor = item.item
                }
                selectedTab == Tab.BORDER -> requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).borderColor = item.item
                selectedTab == Tab.IMAGE -> {
                    backgroundColor = item.item
                    requireView().findViewById<RoundButton>(R.id.addImageButton).visibility = View.GONE
                    requireView().findViewById<CustomTextView>(R.id.noImageHelpView).visibility = View.GONE

                    // A solid background replaces the picture, so the image entries and the
                    // foreground bitmap are cleared.
                    croppedImageMap[0] = null
                    foregroundCroppedImageMap.clear()

                    bpCanvas.setForegroundBitmap(null)
                    colorChangeRelay.accept(Unit)
                }
            }

            // Re-emitting makes colorData recompute which swatch is selected.
            colorChangeRelay.accept(Unit)
        }
    }

    private val shadowColorData = selectableObservableData { _ ->
        colorChangeRelay.map {
            // With no overlay selected no shadow swatch shows as selected.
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

    private val shadowColorBinder = binder<Selectable<Int>, ColorView>(R.layout.color_item) { view, _, item, _ ->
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

    private val shadowTabRelay = BehaviorRelay.createDefault(ShadowTab.OFF)

    private val filterBinder = binder<Selectable<FilterItem>, ConstraintLayout>(R.layout.filter_item) { view, _, item, _ ->
        view.findViewById<TextView>(R.id.textView).isSelected = item.isSelected
        // A null or empty filter name is shown as the "original" label.
        view.findViewById<TextView>(R.id.textView).text = item.item.name?.takeUnless { it.isEmpty() } ?: getString(R.string.original)
        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(view.resources, item.item.thumbnail)
        roundedBitmapDrawable.cornerRadius = 8f
        view.findViewById<ImageView>(R.id.imageView).setImageDrawable(roundedBitmapDrawable)

        aspectRatio?.let {
            val set = ConstraintSet()
            // Cloned from this row's own constraints so only its image ratio changes.
            set.clone(view)
            set.setDimensionRatio(R.id.imageView, "${it}f")
            set.applyTo(view)
        }

        view.setOnClickListener {
            selectedFilterRelay.accept(item.item.toOptional())
        }
    }

    internal val croppedImageMap = RxMap<Int, CroppedImage>()

    internal val foregroundCroppedImageMap = RxMap<Int, CroppedImage>()

    private val selectedTabRelay = BehaviorRelay.createDefault(Tab.NONE)

    private val cellSelectModeRelay = BehaviorRelay.createDefault(CellSelectMode.NONE)

    private val fontChangeRelay = BehaviorRelay.createDefault(Unit)

    private val fontData = selectableObservableData { _ ->
        fontChangeRelay.map {
            // Null unless a text overlay is selected, so no font is marked then.
            val font = (bpCanvas.selectedOverlay as? TextOverlay)?.font
            fonts.fonts
                    .sortedBy { it.displayName }
                    .map { Selectable(it, it == font) }
        }
    }

    private val fontBinder = binder<Selectable<Font>, View>(R.layout.editor_font_item) { view, _, item, _ ->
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
            // Re-emitting marks the new font and, through filterData, refreshes the thumbnails.
            fontChangeRelay.accept(Unit)
        }
    }

    private val filterData = selectableObservableData({ _ ->
        refreshFilterTrigger
                .mergeWith(colorChangeRelay)
                .mergeWith(fontChangeRelay)
                .debounce(250, TimeUnit.MILLISECONDS)
                .switchMapSingle { filtersSingle }
                .observeOn(Schedulers.io())
                .switchMap { filters ->
                    // Collect thumbnails into a growing list as each one is generated
                    generateFilterThumbnails(filters)
                            .scan(arrayListOf<FilterItem>()) { acc, filter ->
                                acc += filter
                                // scan emits the empty seed first, then the list after each
                                // thumbnail, so rows appear one by one.
                                acc
                            }
                            .switchMap { list ->
                                selectedFilterRelay.map { filterOptional ->
                                    list.map { Selectable(it, hasSameName(it, filterOptional.value)) }
                                }
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }, DiffStrategy.FineGrained<Selectable<FilterItem>>(
            { a, b -> a.item.name == b.item.name },
            { a, b -> a == b }
    ))

    /**
     * Lazy so the injected filters exist before first use; cache() loads the filter map once and
     * replays it on every later debounce.
     */
    private val filtersSingle: Single<Map<String, GPUImageFilter>> by lazy { filters.filters().cache() }

    /**
     * None means no filter chosen, so every row starts unselected.
     */
    private val selectedFilterRelay: BehaviorRelay<Optional<FilterItem>> = BehaviorRelay.createDefault(None)

    /**
     * Nothing else feeds it a first value, so filterData starts only once this or a colour or font
     * relay emits.
     */
    private val refreshFilterTrigger = PublishRelay.create<Any>()
}
