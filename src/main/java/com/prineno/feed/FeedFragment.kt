/*
 * Shows a feed screen whose items come from FeedManager, grouped by calendar day and drawn as a
 * nested list: each day's header row is followed by that day's item rows, with an optional
 * injected header view placed first. Pull-to-refresh calls a login refresh. Tapping an item opens
 * a destination chosen by its type. While the fragment is started, the toolbar title follows the
 * date of the first visible row, recomputed whenever the data changes or the list scrolls.
 */
package com.prineno.feed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.filterPresent
import com.lorlano.daggie.optional.toOptional
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.buildAdapter
import com.lorlano.poweradapters.ensureItemsInsertedAtStartAreVisible
import com.lorlano.poweradapters.nest
import com.lorlano.poweradapters.toAdapter
import com.lorlano.poweradapters.binding.Binder
import com.lorlano.poweradapters.data.Data
import com.lorlano.poweradapters.data.toAdapter
import com.lorlano.poweradapters.data.rxjava2.DiffStrategy
import com.lorlano.poweradapters.data.rxjava2.LoadType
import com.lorlano.poweradapters.data.rxjava2.elements
import com.lorlano.poweradapters.data.rxjava2.observableData
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.FeedItem
import com.prineno.api.models.FeedItemType
import com.prineno.customtabs.openCustomTab
import com.prineno.kotlin.isToday
import com.prineno.navigationStack
import com.prineno.social.openInstagram
import com.prineno.stickers.stickerFeedItemFragment
import com.prineno.stickers.stickerListFragment
import com.prineno.user.LoginManager
import com.prineno.widget.DataCollectionView
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_feed.*
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class FeedFragment : SpringFragment(R.layout.fragment_feed) {

    @Inject lateinit var loginManager: LoginManager
    @Inject lateinit var feedHeaderItem: FeedHeaderItem
    @Inject lateinit var feedManager: FeedManager

    // Feed items grouped by the day they were posted
    internal val feedItemsData: Data<FeedGroupItem> =
            observableData({
                // The flag is true for every load type except IMPLICIT.
                feedManager.feed(it != LoadType.IMPLICIT)
                        .map {
                            // Items at 09:00 and 18:30 on the same day share the midnight key and
                            // form one group. The diff strategy below treats two groups as the
                            // same row when their dates match, and as changed when their item
                            // lists differ.
                            it.groupBy { it.time.withTimeAtStartOfDay() }
                                    .map { FeedGroupItem(it.key, it.value) }
                        }
            }, diffStrategy = DiffStrategy.FineGrained<FeedGroupItem>(
                    { a, b -> a.date == b.date },
                    { a, b -> a.items == b.items }))

    /**
     * Binds one feed item row and sets a click handler that dispatches on the item's type.
     */
    internal val feedItemBinder: Binder<FeedItem, FeedItemView> =
            binder(R.layout.feed_item_row) {
                _, feedItem, _ ->
                item = feedItem

                setOnClickListener {

                    when (feedItem.type) {
                        FeedItemType.INSPIRATION -> requireContext().openInstagram()
                        // A PROMOTE_URL item with a null promoteUrl does nothing when tapped.
                        FeedItemType.PROMOTE_URL -> feedItem.promoteUrl?.let { requireContext().openCustomTab(it) }
                        FeedItemType.PROMOTE_CATEGORY -> navigationStack.push(stickerListFragment(feedItem.category!!))

                        else -> navigationStack.push(stickerFeedItemFragment(feedItem))
                    }
                }
            }

    /**
     * Day header rows show only their group's date.
     */
    private val feedHeadingBinder: Binder<FeedGroupItem, FeedHeaderView> =
            binder(R.layout.feed_header_row) { _, item, _ -> date = item.date }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.inflateMenu(R.menu.settings)

        feedView.addData(feedItemsData)
        // Nesting looks up each group by its position in feedItemsData, so every header is
        // followed by that group's items. The injected header view, when present, sits above all
        // groups.
        feedView.adapter = buildAdapter {
            feedHeaderItem.viewFactory?.let { addView(it) }
            addAdapter(feedItemsData
                    .toAdapter(feedHeadingBinder)
                    .nest { feedItemsData[it].items.toAdapter(feedItemBinder) })
        }.ensureItemsInsertedAtStartAreVisible(true)

        // Refresh errors go to an empty handler, and the subscription is tied to the fragment's
        // lifecycle.
        feedView.onRefreshListener = {
            loginManager.refresh()
                    .autoDisposable(AndroidLifecycleScopeProvider.from(this))
                    .subscribe({}, {})
        }
    }

    override fun onStart() {
        super.onStart()

        // Subscribed in onStart, so the lifecycle scope disposes it at the matching stop event.
        title()
                .autoDisposable(AndroidLifecycleScopeProvider.from(this))
                .subscribe { toolbar.title = it }
    }

    // Emits the day title of the first visible row as the feed scrolls
    fun title(): Observable<String> = Observables
            .combineLatest(feedItemsData.elements(), feedView.firstVisiblePosition()) { _, position ->
                val collectionView = feedView
                // The position is an adapter position that also counts the optional header view,
                // so the row is read from the layout manager rather than by indexing groups.
                val positionTitleView = collectionView?.layoutManager?.findViewByPosition(position)
                var dateTime: DateTime? = null

                // If the row is not laid out yet, the optional stays empty and filterPresent emits
                // nothing for this change.
                if (collectionView != null && positionTitleView != null) {
                    dateTime = getTitleDateTime(positionTitleView)
                }

                dateTime.toOptional()
            }
            .filterPresent()
            .map { formatTitleDateTime(it) }

    /**
     * Any other view, such as the injected header, falls back to the current time, so the title
     * reads as today.
     */
    private fun getTitleDateTime(titleDateTime: View): DateTime? = when(titleDateTime) {
        is FeedHeaderView -> titleDateTime.date
        is FeedItemView -> titleDateTime.item?.time
        else -> DateTime.now()
    }

    /**
     * A time on today's date gives the "today" string; any other date gives the full weekday name,
     * such as "Monday".
     */
    private fun formatTitleDateTime(dateTime: DateTime) = when(dateTime.isToday) {
        true -> getString(R.string.today)
        else -> DateTimeFormat.forPattern("EEEE").print(dateTime)
    }

    override fun inject(injector: Injector) {
        injector.inject(this)
    }
}

/**
 * startWith emits a position before any scroll, and the cast gives Unit and scroll events a shared
 * type. distinctUntilChanged drops scrolls that leave the first visible row unchanged. The view's
 * layout manager must be a LinearLayoutManager.
 */
internal fun DataCollectionView.firstVisiblePosition(): Observable<Int> = scrollEvents()
        .cast(Any::class.java)
        .startWith(Unit)
        .map { (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }
        .distinctUntilChanged()

fun feedFragment() = FeedFragment()
