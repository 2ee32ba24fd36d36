/*
 * Shows one category's stickers as a grid: a full-width header image, then for each subcategory a
 * full-width heading row followed by its overlays, one per cell. The category's subcategory keys
 * are resolved through dataManager, and each subcategory gets an average aspect ratio. The
 * resulting list drives the headings, and every heading nests its own overlay adapter fed by a
 * separate observable list. A relay ticks every three seconds while the fragment is started and
 * makes every bound overlay view flip. When an overlay id is passed in, the list scrolls to that
 * overlay each time the adapter data changes.
 */
package com.prineno.stickers

import androidx.core.os.bundleOf
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxrelay2.PublishRelay
import com.lorlano.android.support.setUpNavigation
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.buildAdapter
import com.lorlano.poweradapters.data.DataBindingAdapter
import com.lorlano.poweradapters.data.rxjava2.DiffStrategy
import com.lorlano.poweradapters.data.rxjava2.LoadType
import com.lorlano.poweradapters.data.rxjava2.observableData
import com.lorlano.poweradapters.data.rxjava2.toData
import com.lorlano.poweradapters.data.toAdapter
import com.lorlano.poweradapters.getItemViewTypeSafely
import com.lorlano.poweradapters.nest
import com.lorlano.poweradapters.PowerAdapter
import com.lorlano.poweradapters.binding.Binder
import com.lorlano.poweradapters.viewFactory
import com.lorlano.poweradapters.SimpleDataObserver
import com.lorlano.rxjava.attached
import com.lorlano.rxjava.takeWhile
import com.prineno.navigationStack
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.Category
import com.prineno.api.models.Overlay
import com.prineno.api.models.Subcategory
import com.prineno.data.DataManager
import com.prineno.data.image
import com.prineno.user.LoginManager
import com.prineno.widget.SpacingItemDecoration
import com.prineno.widget.setSpacedHorizontally
import com.prineno.widget.setSpacedVertically
import com.uber.autodispose.android.lifecycle.scope
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.Observable.interval
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import java.util.WeakHashMap
import kotlinx.android.synthetic.main.fragment_sticker_list.*
import kotlinx.android.synthetic.main.sticker_list_fragment_image_header.view.*
import kotlinx.android.synthetic.main.sticker_list_fragment_subcategory_heading_item.view.*
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs

private const val ARG_CATEGORY_ID = "categoryId"
private const val ARG_OVERLAY_ID = "overlayId"

/**
 * Builds the fragment with its arguments; overlayId may be null, and when it is set the list
 * scrolls to that overlay once data arrives.
 */
fun stickerListFragment(
    categoryId: String,
    overlayId: String? = null
) = StickerListFragment().apply {
    arguments = bundleOf(ARG_CATEGORY_ID to categoryId, ARG_OVERLAY_ID to overlayId)
}

class StickerListFragment : SpringFragment(R.layout.fragment_sticker_list) {

    @field:[Inject]
    lateinit var dataManager: DataManager

    @field:[Inject OverlayBackgroundColors]
    lateinit var overlayBackgroundColors: List<@JvmSuppressWildcards Int>

    @field:[Inject]
    lateinit var loginManager: LoginManager

    private lateinit var categoryId: String
    internal var overlayId: String? = null
    /**
     * Any load other than an implicit one forces the categories to be refetched, and
     * switchMapSingle drops a pending item computation when a newer subcategory list arrives. Rows
     * keep their identity by subcategory name key and count as changed when the aspect ratio or
     * the subcategory differs.
     */
    private val subcategoryItemsData = observableData(
        { loadType ->
            subcategories(loadType != LoadType.IMPLICIT)
                .switchMapSingle(::subcategoryItems)
        },
        diffStrategy = DiffStrategy.FineGrained<SubcategoryItem>(
            { a, b -> a.id == b.id },
            { a, b -> a.aspectRatio == b.aspectRatio && a.subcategory == b.subcategory }
        )
    )
    /**
     * Subscribes to the category image when the header view is created and stops once the view is
     * detached; image errors are ignored.
     */
    internal val headerImageViewFactory =
        viewFactory(R.layout.sticker_list_fragment_image_header) {
            category()
                .map { it.image }
                .takeWhile(attached())
                .observeOn(mainThread())
                .subscribe({ imageView.image = it }, {})
            setSpacedHorizontally(false)
            setSpacedVertically(false)
        }

    /**
     * One heading row; aspectRatio is the mean over the subcategory's overlays and is handed to
     * every overlay view bound under this heading.
     */
    data class SubcategoryItem(val aspectRatio: Double, val subcategory: Subcategory) {
        val id: String get() = subcategory.nameKey
    }

    /**
     * The New label is checked against the current time on each bind, so it can change when a row
     * is rebound later.
     */
    private val subcategoryHeadingBinder: Binder<SubcategoryItem, ConstraintLayout> =
        binder(R.layout.sticker_list_fragment_subcategory_heading_item) { _, item, _ ->
            titleView.text = item.subcategory.getDisplayName(context)
            newLabelView.isVisible = item.subcategory.isNew(DateTime.now())
            setSpacedHorizontally(false)
        }
    /**
     * Fed by the timer started in onStart; each bound overlay view subscribes to it and flips on
     * every tick.
     */
    internal val flipRelay = PublishRelay.create<Any>()
    /**
     * Holds the current flip subscription for each overlay view, so rebinding a recycled view
     * disposes its old subscription first; weak keys let views that are no longer referenced drop
     * out of the map.
     */
    private val flipSubscriptions = WeakHashMap<OverlayView, Disposable>()

    override fun inject(injector: Injector) = injector.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing categoryId throws here, because every stream in this fragment filters by it.
        categoryId = requireArguments().getString("categoryId")!!
        overlayId = requireArguments().getString("overlayId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setUpNavigation(navigationStack::pop)

        // The header image comes first, followed by the headings with their nested overlays.
        val adapter = buildAdapter {
            addView(headerImageViewFactory)
            addAdapter(categoriesAdapter())
        }

        val gridLayoutManager = GridLayoutManager(
            stickersView.context,
            resources.getInteger(R.integer.sticker_grid_listing_horizontal_span_count)
        )
        // Header and heading rows span the whole row and overlay cells take one span each, so the
        // span count from resources sets how many overlays fit across.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter.getItemViewTypeSafely(position)
                val isHeader = viewType == headerImageViewFactory
                val isSubcategoryHeading =
                    viewType == R.layout.sticker_list_fragment_subcategory_heading_item
                return when {
                    isHeader -> gridLayoutManager.spanCount
                    isSubcategoryHeading -> gridLayoutManager.spanCount
                    else -> 1
                }
            }
        }
        stickersView.layoutManager = gridLayoutManager

        stickersView.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.sticker_grid_spacing)
            )
        )

        stickersView.addData(subcategoryItemsData)
        stickersView.adapter = adapter

        // Pull to refresh only refreshes the login; its errors are dropped.
        stickersView.onRefreshListener = {
            loginManager.refresh().autoDisposable(scope()).subscribe({}, {})
        }

        // The observer is registered once and never removed, so the list is scrolled back to the
        // overlay on every data change, not only the first.
        if (overlayId != null) {
            adapter.registerDataObserver(object : SimpleDataObserver() {
                // Example: the first subcategory lists two overlays and the target is the first
                // overlay of the second. The rows counted are heading, overlay, overlay, heading,
                // which is 4, so position 5 is scrolled to the top.
                override fun onChanged() {
                    // Each subcategory takes one heading row followed by its overlays
                    val offset = subcategoryItemsData
                        .asSequence()
                        .map { it.subcategory }
                        .flatMap { subcategory -> sequenceOf("") + subcategory.overlays.orEmpty() }
                        .takeWhile { it != overlayId }
                        .count()
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
                    // Skip the header image row
                    gridLayoutManager.scrollToPositionWithOffset(1 + offset, 0)
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        // AutoDispose's lifecycle scope ends these subscriptions at the matching stop event, so
        // the title updates and the flip timer only run between onStart and onStop.
        category()
            .map { it.getDisplayName(requireContext()).toOptional() }
            .autoDisposable(scope())
            .subscribe({ toolbar.title = it.value }, {})

        // Every three seconds on the main thread a tick is pushed into flipRelay, so all bound
        // overlay views flip on the same tick.
        interval(3, TimeUnit.SECONDS, mainThread())
            .autoDisposable(scope())
            .subscribe(flipRelay)
    }

    /**
     * Each heading's position and item are passed to overlaysAdapter, which builds the overlay
     * section nested under that heading.
     */
    private fun categoriesAdapter(): PowerAdapter =
        subcategoryItemsData
            .toAdapter(subcategoryHeadingBinder)
            .nest { overlaysAdapter(it, subcategoryItemsData[it]) }

    private fun overlaysAdapter(
        categoryPosition: Int,
        subcategoryItem: SubcategoryItem
    ): DataBindingAdapter<Overlay> {
        // Each section gets its own observable list, diffed with OverlayView's identity and
        // content checks, and is registered with stickersView in the same way as the heading list.
        val data = overlays(subcategoryItem.subcategory)
            .toData(
                DiffStrategy.FineGrained(
                    OverlayView.Companion::identityEqual,
                    OverlayView.Companion::contentEqual
                )
            )
        stickersView.addData(data)
        return data.toAdapter(overlayBinder(categoryPosition, subcategoryItem))
    }

    private fun overlayBinder(
        categoryPosition: Int,
        subcategoryItem: SubcategoryItem
    ): Binder<Overlay, OverlayView> {
        // Colours cycle through the injected list by heading position: with three colours,
        // position 5 uses index 2. abs keeps the index non-negative if the remainder is negative.
        // A single ColorStateList is shared by all views in the section.
        val backgroundColorStateList = ColorStateList.valueOf(
            overlayBackgroundColors[
                abs(categoryPosition % overlayBackgroundColors.size)
            ]
        )
        return binder(R.layout.sticker_list_fragment_overlay_item) { _, overlay, _ ->
            aspectRatio = subcategoryItem.aspectRatio
            this.overlay = overlay

            reset()
            // Each bind replaces the view's previous subscription. takeWhile(attached()) ends it
            // once the view is detached.
            flipSubscriptions.remove(this)?.dispose()
            flipSubscriptions[this] = flipRelay
                .takeWhile(attached())
                .subscribe { flip() }

            backgroundTintList = backgroundColorStateList

            setOnClickListener { onOverlayClick(overlay) }
        }
    }

    /**
     * Forwards the click to the hosting activity only if it implements OnOverlayClickListener;
     * otherwise nothing happens.
     */
    internal fun onOverlayClick(overlay: Overlay) =
        (activity as? OnOverlayClickListener)?.onOverlayClick(overlay, categoryId = categoryId)

    /**
     * Picks the category whose name key matches categoryId from each emitted list. If none
     * matches, first throws and the stream errors.
     */
    private fun category(forceRefresh: Boolean = false): Observable<Category> =
        dataManager
            .categories(forceRefresh)
            .map { categories -> categories.first { it.nameKey == categoryId } }

    /**
     * Keeps the category's own order of subcategory keys and drops keys with no matching
     * subcategory. switchMap discards the previous lookup when the category emits again.
     */
    private fun subcategories(forceRefresh: Boolean): Observable<List<Subcategory>> =
        category(forceRefresh)
            .switchMap { category ->
                dataManager
                    .subcategories()
                    .map { subcategories ->
                        val subcategoriesByKey = subcategories
                            .associateBy { it.nameKey }
                        category
                            .subcategories.orEmpty()
                            .mapNotNull { subcategoryKey -> subcategoriesByKey[subcategoryKey] }
                    }
            }

    /**
     * concatMap keeps subcategory order, and take(1) uses only the first overlay list, so each
     * inner stream completes and toList can emit. Missing aspect ratios count as 0.0: the ratios
     * 1.0, 2.0 and none give (1.0 + 2.0 + 0.0) / 3 = 1.0.
     */
    private fun subcategoryItems(
        subcategories: List<Subcategory>
    ): Single<List<SubcategoryItem>> =
        Observable
            .fromIterable(subcategories)
            .concatMap { subcategory ->
                overlays(subcategory)
                    .take(1)
                    .map { overlays ->
                        overlays
                            .map { it.aspectRatio ?: 0.0 }
                            .sum() / overlays.size
                    }
                    .map { aspectRatio -> SubcategoryItem(aspectRatio, subcategory) }
            }
            .toList()

    /**
     * Resolves the subcategory's overlay keys in its own order, taking the first overlay with each
     * key and skipping keys with no match. It re-emits whenever dataManager's overlay list does.
     */
    private fun overlays(subcategory: Subcategory): Observable<List<Overlay>> =
        dataManager
            .overlays()
            .map { overlays ->
                subcategory
                    .overlays.orEmpty()
                    .mapNotNull { overlayKey -> overlays.firstOrNull { it.nameKey == overlayKey } }
            }
}
