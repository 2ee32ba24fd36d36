/*
 * Shows one feed item as a grid of sticker overlays under a full-width header image of that item.
 * The fragment reads the feed item from its arguments in onCreate, and both the header and the
 * overlay loading depend on it afterwards. Overlay lists from the data manager are matched against
 * the item's overlay keys. For subcategory promotions, those keys come from the subcategory
 * instead. The resulting items feed an observable data source that drives both the adapter and the
 * collection view. While started, the toolbar title follows the subcategory's display name, or
 * falls back to the item's title.
 */
package com.prineno.stickers

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import com.lorlano.android.support.setUpNavigation
import com.lorlano.daggie.Injector
import com.lorlano.daggie.glide.RemoteImageView
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import com.lorlano.poweradapters.adapter
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.viewFactory
import com.lorlano.poweradapters.data.toAdapter
import com.lorlano.poweradapters.data.rxjava2.DiffStrategy
import com.lorlano.poweradapters.data.rxjava2.LoadType
import com.lorlano.poweradapters.data.rxjava2.observableData
import com.lorlano.poweradapters.getItemViewTypeSafely
import com.prineno.SpringFragment
import com.prineno.api.models.FeedItem
import com.prineno.api.models.FeedItemType
import com.prineno.api.models.Overlay
import com.prineno.data.DataManager
import com.prineno.navigationStack
import com.prineno.widget.DataCollectionView
import com.prineno.widget.SpacingItemDecoration
import com.prineno.widget.setSpacedHorizontally
import com.prineno.widget.setSpacedVertically
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import javax.inject.Inject
import com.prineno.R
import androidx.core.os.bundleOf

class StickerFeedItemFragment : SpringFragment(R.layout.fragment_sticker_list) {

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Only the first color is used, as the tint behind every overlay cell, so this list must not
     * be empty.
     */
    @OverlayBackgroundColors
    @Inject
    lateinit var overlayBackgroundColors: List<Int>

    private lateinit var feedItem: FeedItem

    /**
     * The binding runs after onCreate has set feedItem. Spacing is turned off so the header sits
     * edge to edge.
     */
    private val headerImageViewFactory = viewFactory(R.layout.sticker_feed_item_fragment_image_header) {
        findViewById<RemoteImageView>(R.id.imageView).uri = feedItem.imageUri
        setSpacedHorizontally(false)
        setSpacedVertically(false)
    }

    /**
     * Implicit loads may use cached overlays, and every other load type forces a refresh. Content
     * equality also compares aspectRatio, because the shared average changes whenever the overlay
     * set changes.
     */
    private val overlaysData =
        observableData<FeedOverlayItem>(
            load = { loadType -> overlays(forceRefresh = loadType != LoadType.IMPLICIT) },
            diffStrategy = DiffStrategy.FineGrained(
                { old, new -> OverlayView.identityEqual(old.overlay, new.overlay) },
                { old, new -> OverlayView.contentEqual(old.overlay, new.overlay) && old.aspectRatio == new.aspectRatio }
            )
        )

    override fun inject(injector: Injector) {
        injector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key matches ARG_FEED_ITEM, which is written by stickerFeedItemFragment.
        feedItem = requireArguments().getParcelable("feedItem")!!
    }

    @Suppress("ComplexMethod", "LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setUpNavigation(navigationStack::pop)

        val backgroundColor = ColorStateList.valueOf(overlayBackgroundColors.first())
        val adapter = adapter {
            addView(headerImageViewFactory)
            addAdapter(overlaysData.toAdapter(
                binder<FeedOverlayItem, OverlayView>(R.layout.sticker_list_fragment_overlay_item) { _, item, _ ->
                    overlay = item.overlay
                    aspectRatio = item.aspectRatio
                    setBackgroundTintList(backgroundColor)
                    setOnClickListener { onOverlayClick(item.overlay) }
                }
            ))
        }

        val stickersView = requireView().findViewById<DataCollectionView>(R.id.stickersView)
        val layoutManager = GridLayoutManager(stickersView.context, resources.getInteger(R.integer.sticker_grid_feed_item_horizontal_span_count), GridLayoutManager.VERTICAL, false)
        // The header image spans the full row; stickers take one cell each
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, with a span count of 3 the header returns 3 and fills the row, while
            // each overlay returns 1, giving three per row.
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter.getItemViewTypeSafely(position)
                return when (viewType) {
                    headerImageViewFactory -> layoutManager.spanCount
                    else -> 1
                }
            }
        }
        stickersView.layoutManager = layoutManager

        val itemSpacing = resources.getDimensionPixelSize(R.dimen.sticker_grid_spacing)
        stickersView.addItemDecoration(SpacingItemDecoration(itemSpacing))

        stickersView.addData(overlaysData)
        stickersView.adapter = adapter
    }

    override fun onStart() {
        super.onStart()

        // The title is the subcategory's display name when one is found, otherwise the feed item's
        // title. AutoDispose ends the subscription at the lifecycle event matching onStart, which
        // is onStop.
        subcategory()
                .map { it.value?.getDisplayName(context!!) ?: feedItem.title }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe { title -> requireView().findViewById<Toolbar>(R.id.toolbar).title = title }
    }

    /**
     * This does nothing unless the hosting activity implements OnOverlayClickListener.
     */
    internal fun onOverlayClick(overlay: Overlay) = (activity as? OnOverlayClickListener)?.onOverlayClick(overlay, feedItem)

    private fun overlays(@Suppress("SameParameterValue") forceRefresh: Boolean = false): Observable<List<FeedOverlayItem>> {
        // With switchMap, a new overlay emission drops the previous key subscription. For
        // subcategory promotions, the keys keep updating with the subcategories stream.
        return dataManager.overlays(forceRefresh = forceRefresh)
                .switchMap { overlays ->
                    val overlayNameKeys =
                            if (feedItem.type == FeedItemType.PROMOTE_SUBCATEGORY) subcategory().map { it.value?.overlays ?: emptyList() }
                            else Observable.just(feedItem.overlays)
                    overlayNameKeys.map { it to overlays }
                }
                .map { (overlayNameKeys, overlays) ->
                    val feedItemOverlays = overlayNameKeys.mapNotNull { overlayNameKey -> overlays.firstOrNull { it.nameKey == overlayNameKey } }
                    // A null ratio counts as 0.0 but still adds to the divisor. For example,
                    // ratios 1.0, 0.5 and null give 1.5 / 3 = 0.5. An empty list produces no
                    // items, so the quotient is never used.
                    val averageAspectRatio = feedItemOverlays.sumByDouble { it.aspectRatio ?: 0.0 } / feedItemOverlays.size
                    feedItemOverlays.map { FeedOverlayItem(it, averageAspectRatio) }
                }
    }

    /**
     * This emits an empty optional unless the item is a subcategory promotion and a subcategory's
     * nameKey equals feedItem.subcategory.
     */
    private fun subcategory() =
            dataManager.subcategories().map { subcategories -> subcategories.firstOrNull { feedItem.type == FeedItemType.PROMOTE_SUBCATEGORY && it.nameKey == feedItem.subcategory }.toOptional() }
}

private const val ARG_FEED_ITEM = "feedItem"

/**
 * The item is stored under the key that onCreate reads back, so fragments should be created
 * through this function.
 */
fun stickerFeedItemFragment(feedItem: FeedItem) = StickerFeedItemFragment().apply {
    arguments = bundleOf(ARG_FEED_ITEM to feedItem)
}
