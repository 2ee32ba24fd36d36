/*
 * The sticker categories screen: it lists categories with their new-overlay counts and, while the
 * search query is non-empty, swaps to a grid of overlays found by keyword. Category items combine
 * dataManager's categories with a per-category count of new overlays. Search results combine a
 * keyword index of all overlays with the debounced query held in searchQueryRelay. onViewCreated
 * wires both DataCollectionViews and their adapters. onStart then subscribes the search box, the
 * empty text, the view swap and a three-second flip ticker, all for that start-stop span.
 */
package com.prineno.stickers

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.flatMapOptional
import com.lorlano.daggie.optional.value
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.buildAdapter
import com.lorlano.poweradapters.data.toAdapter
import com.lorlano.poweradapters.data.rxjava2.DiffStrategy
import com.lorlano.poweradapters.data.rxjava2.LoadType
import com.lorlano.poweradapters.data.rxjava2.elements
import com.lorlano.poweradapters.data.rxjava2.observableData
import com.lorlano.rxjava.attached
import com.lorlano.rxjava.takeWhile
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.Category
import com.prineno.api.models.Cutout
import com.prineno.api.models.Overlay
import com.prineno.cutouts.createCutoutsViewFactory
import com.prineno.cutouts.cutoutsFragment
import com.prineno.data.DataManager
import com.prineno.navigationStack
import com.prineno.transition.TotsieTransition
import com.prineno.user.LoginManager
import com.prineno.widget.DataCollectionView
import com.prineno.widget.SpacingItemDecoration
import com.prineno.widget.VerticalSpaceItemDecoration
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.joda.time.DateTime

fun stickerCategoryListFragment() = StickerCategoryListFragment()

class StickerCategoryListFragment : SpringFragment(R.layout.fragment_sticker_category_list) {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var inputMethodManager: InputMethodManager

    // Looked up again on each access, so it needs the view to exist and the toolbar menu to be
    // inflated, which onViewCreated does.
    private val searchView: SearchView
        get() = requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search).actionView as SearchView

    // Built on first use in onViewCreated; it may yield null, in which case no header view is
    // added.
    private val cutoutsViewFactory by lazy {
        createCutoutsViewFactory(cutouts(), ::onCutoutClick, ::onViewAll)
    }

    // Emits the signed-in user's cutouts, with an absent value turned into an empty list.
    private fun cutouts(): Observable<List<Cutout>> {
        return loginManager.user()
            .flatMapOptional { it.cutouts }
            .map { it.value ?: emptyList() }
    }

    // Any load other than LoadType.IMPLICIT forces a refresh. Rows are matched by id and rebound
    // only when the title, count or image changes.
    private val categoryItemsData = observableData({
        categoryItems(it != LoadType.IMPLICIT)
    }, diffStrategy = DiffStrategy.FineGrained<CategoryItem>(
        { a, b -> a.id == b.id },
        { a, b -> a.title == b.title && a.newCount == b.newCount && a.image == b.image }
    ))

    private fun categoryItems(forceRefresh: Boolean): Observable<List<CategoryItem>> {
        // switchMap drops the counting for an older categories list once a newer one arrives.
        return dataManager.categories(forceRefresh).switchMap { categories ->
            val now = DateTime.now()
            // take(1) makes each count finish after its first value, so zip emits once per
            // category list. An empty category list is emitted directly, because zip with no
            // sources would complete without emitting any items.
            val counts = categories.map { cat -> newCount(cat.nameKey, now).take(1).map { count -> cat to count } }
            // zip keeps the category order. For example, categories A and B with 2 and 0 new
            // overlays yield items A with 2 and B with 0.
            if (categories.isEmpty()) Observable.just(emptyList<CategoryItem>())
            else Observable.zip(counts) { results -> results.map { it as Pair<Category, Int> }.map { (category, count) -> CategoryItem(requireContext(), category, count) } }
        }
    }

    private fun newCount(categoryId: String, now: DateTime): Observable<Int> {
        // For example, 5 overlays of which 2 are new as of now give a count of 2.
        return dataManager.overlays(categoryId).map { it.count { o -> o.isNew(now) } }
    }

    // Each bind replaces the click listener, so a recycled card opens the category it now shows.
    private val categoryItemBinder = binder<CategoryItem, CategoryItemView>(R.layout.sticker_category_list_fragment_item) { _, categoryItem, _ ->
        this.categoryItem = categoryItem
        setOnClickListener { onCategoryItemClick(categoryItem) }
    }

    private fun onCategoryItemClick(categoryItem: CategoryItem) {
        navigationStack.push(stickerListFragment(categoryItem.id))
    }

    // StickerSearcher matches the query against the keyword set; its results are read as pairs
    // whose first part is a matched keyword.
    private val searcher = StickerSearcher()
    // A BehaviorRelay replays the latest query, so each stream subscribed in onStart starts from
    // the current text.
    private val searchQueryRelay = BehaviorRelay.create<String>()

    private val searchOverlayData = observableData({
        // No diffing is done: each result list replaces the last. The stream is limited by
        // takeWhile to the overlays view's visible() state.
        searchOverlays(it != LoadType.IMPLICIT).takeWhile(requireView().findViewById<DataCollectionView>(R.id.overlaysView).visible())
    }, diffStrategy = DiffStrategy.None)

    // One flip subscription per overlay cell; the weak keys let a discarded view's entry be
    // dropped.
    private val flipDisposables = WeakHashMap<OverlayView, Disposable>()

    private val searchOverlayBinder = binder<Overlay, OverlayView>(R.layout.sticker_list_fragment_overlay_item) { _, overlay, _ ->
        this.overlay = overlay
        // Clears rotation left over from the overlay this cell showed before.
        reset()

        // Disposing the old subscription first keeps a rebound cell to one flip per tick.
        flipDisposables.remove(this)?.dispose()
        flipDisposables[this] = flipRelay.takeWhile(attached()).subscribe {
            flip()
        }

        setOnClickListener { onOverlayClick(overlay) }
    }

    private fun onOverlayClick(overlay: Overlay) {
        // The keyboard is hidden before the overlay goes to the activity. An activity that does
        // not implement OnOverlayClickListener gets nothing.
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
        (activity as? OnOverlayClickListener)?.onOverlayClick(overlay)
    }

    private fun searchOverlays(forceRefresh: Boolean): Observable<List<Overlay>> {
        val search = dataManager.overlays(forceRefresh)
            .map {
                // An overlay with keywords "Hat" and "hat" is added twice under "hat"; distinctBy
                // in search removes such duplicates.
                val keywordToOverlays = mutableMapOf<String, MutableList<Overlay>>()
                for ((keyword, newOverlay) in sequence {
                    for (overlay in it)
                        // Each overlay is also indexed under its name's extra keyword. For
                        // example, the name "Baby Hat" adds "babyhat", because the name is
                        // lowercased and the space is dropped.
                        for (keyword in (overlay.keywords ?: emptyList()).asSequence().map { it.toLowerCase(Locale.US) to overlay } + (getExtraKeywords(overlay) to overlay))
                            yield(keyword)
                })
                    // A null name adds the empty keyword, which is indexed like any other.
                    keywordToOverlays.getOrPut(keyword) { mutableListOf() }.add(newOverlay)

                keywordToOverlays
            }

        // Debounced 250 ms and lowercased with Locale.US to match the lowercased index keys.
        val query = searchQueryRelay
            .debounce(250, TimeUnit.MILLISECONDS, mainThread())
            .map { it.toLowerCase(Locale.US) }

        // Reruns the search when either the index or the query changes; switchMapSingle discards a
        // search still running when a newer pair arrives.
        return Observables.combineLatest(search, query)
            .switchMapSingle { (keywordToOverlays, query) -> search(keywordToOverlays, query) }
    }

    private fun search(keywordToOverlays: Map<String, List<Overlay>>, query: String): Single<List<Overlay>> {
        // Runs on the computation scheduler, off the main thread.
        return Single
            .fromCallable {
                // Each matched keyword expands to its overlays. An overlay matched by several
                // keywords appears once, at its first match, since distinctBy keeps the first.
                searcher.search(keywordToOverlays.keys, query)
                    .flatMap { (keyword, _) -> keywordToOverlays.getValue(keyword) }
                    .distinctBy { it.nameKey }
            }
            .subscribeOn(Schedulers.computation())
    }

    // Emits periodically to flip the visible overlay items
    private val flipRelay = PublishRelay.create<Any>()

    override fun inject(injector: Injector) {
        injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.overlays)
            // The inflated menu supplies the search item that searchView and onBackPressed look
            // up.
            inflateMenu(R.menu.sticker_category_list_fragment)
        }

        requireView().findViewById<DataCollectionView>(R.id.categoriesView)
            .addData(categoryItemsData)

        requireView().findViewById<DataCollectionView>(R.id.categoriesView)
            .addItemDecoration(VerticalSpaceItemDecoration(requireView().findViewById<DataCollectionView>(R.id.categoriesView).context, R.dimen.sticker_card_spacing))

        requireView().findViewById<DataCollectionView>(R.id.categoriesView)
            .adapter = buildAdapter {
                // The cutouts header, when present, comes before the category rows.
                cutoutsViewFactory?.let { addView(it) }
                addAdapter(categoryItemsData.toAdapter(categoryItemBinder))
            }

        requireView().findViewById<DataCollectionView>(R.id.categoriesView).run {
            // Pull to refresh only calls loginManager.refresh, ignoring its result and any error.
            // It is disposed with the fragment's lifecycle.
            onRefreshListener = {
                loginManager.refresh()
                    .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this@StickerCategoryListFragment)))
                    .subscribe({}, {})
            }
        }

        requireView().findViewById<DataCollectionView>(R.id.overlaysView)
            .layoutManager = GridLayoutManager(requireView().findViewById<DataCollectionView>(R.id.overlaysView).context, resources.getInteger(R.integer.sticker_grid_search_horizontal_span_count), RecyclerView.VERTICAL, false)

        requireView().findViewById<DataCollectionView>(R.id.overlaysView)
            .addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.sticker_grid_spacing)))

        requireView().findViewById<DataCollectionView>(R.id.overlaysView)
            .addData(searchOverlayData)

        requireView().findViewById<DataCollectionView>(R.id.overlaysView)
            .adapter = searchOverlayData.toAdapter(searchOverlayBinder)

        requireView().findViewById<DataCollectionView>(R.id.overlaysView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // The keyboard is hidden as soon as the user starts dragging the results.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                }
            })
    }

    override fun onBackPressed(): Boolean {
        // Back collapses an expanded search and consumes the press. Otherwise it defers to
        // SpringFragment, and it returns false when the menu has no search item.
        return when (val item = requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search)) {
            null -> false
            else -> {
                val searchView = item.actionView as SearchView

                if (!searchView.isIconified) {
                    item.collapseActionView()
                    true
                } else
                    super.onBackPressed()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        searchView.setIconifiedByDefault(true)
        // queryTextChanges emits the current text on subscribe, so the relay is refilled at every
        // start. AutoDispose ends these subscriptions at the matching onStop.
        RxSearchView.queryTextChanges(searchView)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { searchQueryRelay.accept(it.toString()) }

        // The empty-results text contains the query and is debounced 300 ms.
        searchQueryRelay
            .map { getString(R.string.search_empty_description, it) }
            .debounce(300, TimeUnit.MILLISECONDS, mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { requireView().findViewById<DataCollectionView>(R.id.overlaysView).emptyDescription = it }

        // Show the categories for an empty query, otherwise the search results
        searchQueryRelay
            .map { if (it.isEmpty()) requireView().findViewById<DataCollectionView>(R.id.categoriesView) else requireView().findViewById<DataCollectionView>(R.id.overlaysView) }
            .distinctUntilChanged()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe {
                // distinctUntilChanged lets this run only when the query switches between empty
                // and non-empty. For example, typing "ha" after "h" changes nothing here.
                // INVISIBLE keeps the hidden list laid out.
                TransitionManager.beginDelayedTransition(requireView() as ViewGroup, TotsieTransition())
                requireView().findViewById<DataCollectionView>(R.id.categoriesView).visibility = if (it == requireView().findViewById<DataCollectionView>(R.id.categoriesView)) View.VISIBLE else View.INVISIBLE
                requireView().findViewById<DataCollectionView>(R.id.overlaysView).visibility = if (it == requireView().findViewById<DataCollectionView>(R.id.overlaysView)) View.VISIBLE else View.INVISIBLE
            }

        // Each new result list scrolls the grid back to the top.
        searchOverlayData
            .elements()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { requireView().findViewById<DataCollectionView>(R.id.overlaysView).smoothScrollToPosition(0) }

        // Ticks every 3 seconds on the main thread into flipRelay, turning each bound cell whose
        // overlay is flippable.
        Observable.interval(3, TimeUnit.SECONDS, mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(flipRelay)
    }

    override fun onStop() {
        searchView.clearFocus()

        super.onStop()
    }

    internal fun onViewAll() {
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
        // The keyboard is hidden before the cutouts screen is pushed.
        navigationStack.push(cutoutsFragment(true, true))
    }

    internal fun onCutoutClick(cutout: Cutout? = null) {
        // Passes no backdrop. An activity that does not implement OnCutoutClickListener gets
        // nothing.
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
        (activity as? OnCutoutClickListener)?.onCutoutClick(cutout)
    }

    // Lowercases the overlay name and keeps only its letters 'a' to 'z'
    internal fun getExtraKeywords(overlay: Overlay) =
        (overlay.name ?: "").toLowerCase(Locale.US)
            .filter { it in 'a'..'z' }
}
