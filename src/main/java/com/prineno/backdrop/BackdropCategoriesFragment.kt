/*
 * Shows backdrop categories in a list and swaps to a grid of keyword-matched backdrops while the
 * toolbar search holds any text. Query text goes from the SearchView into searchQueryRelay, which
 * drives three things: the empty-state message, which list is shown, and the search pipeline that
 * joins a keyword index of all backdrops with the debounced query. Tapping a category pushes a
 * list screen for it. Tapping a backdrop hides the keyboard and passes the backdrop to the hosting
 * activity when that activity implements OnBackdropClickListener. onViewCreated must inflate the
 * toolbar menu before onStart reads the search item, and AutoDispose ties each onStart
 * subscription to the lifecycle.
 */
package com.prineno.backdrop

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.transition.TransitionManager
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.Injector
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.data.toAdapter
import com.lorlano.poweradapters.data.rxjava2.DiffStrategy
import com.lorlano.poweradapters.data.rxjava2.LoadType
import com.lorlano.poweradapters.data.rxjava2.elements
import com.lorlano.poweradapters.data.rxjava2.observableData
import com.lorlano.rxjava.takeWhile
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.Backdrop
import com.prineno.data.DataManager
import com.prineno.navigationStack
import com.prineno.stickers.CategoryItem
import com.prineno.stickers.CategoryItemView
import com.prineno.stickers.StickerSearcher
import com.prineno.transition.TotsieTransition
import com.prineno.user.LoginManager
import com.prineno.widget.StaggeredSpacingItemDecoration
import com.prineno.widget.VerticalSpaceItemDecoration
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_sticker_category_list.*
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class BackdropCategoriesFragment : SpringFragment(R.layout.fragment_sticker_category_list) {
    @Inject lateinit var dataManager: DataManager
    @Inject lateinit var loginManager: LoginManager
    @Inject lateinit var inputMethodManager: InputMethodManager

    /**
     * Any load type other than IMPLICIT asks the data manager to refresh. Rows count as the same
     * item when their ids match, and as unchanged when title, newCount and image are all equal.
     */
    private val categoryItemsData = observableData({ loadType ->
        categoryItems(loadType != LoadType.IMPLICIT)
    }, diffStrategy = DiffStrategy.FineGrained<CategoryItem>({ a, b -> a.id == b.id }, { a, b -> a.run { title == b.title && newCount == b.newCount && image == b.image } }))

    private val categoryItemBinder = binder<CategoryItem, CategoryItemView>(R.layout.sticker_category_list_fragment_item) { _, data, _ ->
        categoryItem = data
        setOnClickListener { onCategoryItemClick(data) }
    }

    private val searcher = StickerSearcher()
    /**
     * A BehaviorRelay replays the latest query, so every pipeline built in onStart and in
     * searchBackdrops starts from the current text.
     */
    private val searchQueryRelay = BehaviorRelay.create<String>()
    /**
     * Results are loaded with a refresh for any load type other than IMPLICIT, and they pass
     * through takeWhile with the overlays view's visible() before they reach the grid.
     */
    private val searchBackdropData = observableData<Backdrop>({ loadType ->
        searchBackdrops(refresh = loadType != LoadType.IMPLICIT)
            .takeWhile(overlaysView.visible())
    }, diffStrategy = DiffStrategy.None)

    /**
     * The backdrop and its aspect ratio are set before reset() is called, and each click handler
     * captures the backdrop bound to that row.
     */
    private val searchBackdropBinder = binder<Backdrop, BackdropView>(R.layout.backdrop_list_fragment_item) { _, data, _ ->
        backdrop = data
        aspectRatio = data.aspectRatio
        reset()
        setOnClickListener { onBackdropClick(data) }
    }

    private fun categoryItems(refresh: Boolean) =
            dataManager.backdropCategories(refresh).map { list ->
                list.map { CategoryItem(it) }
            }

    override fun inject(injector: Injector) = injector.inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        toolbar.run {
            setTitle(R.string.backdrops)
            inflateMenu(R.menu.sticker_category_list_fragment)
        }

        categoriesView.addData(categoryItemsData)
        categoriesView.addItemDecoration(VerticalSpaceItemDecoration(categoriesView.context, R.dimen.sticker_card_spacing))
        categoriesView.adapter = categoryItemsData.toAdapter(categoryItemBinder)
        // Pull-to-refresh calls loginManager.refresh() instead of reloading categories directly.
        // Both the result and any error are ignored, and the subscription ends with the lifecycle.
        categoriesView.onRefreshListener = {
            loginManager.refresh()
                .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this)))
                .subscribe({}, {})
        }

        overlaysView.layoutManager = StaggeredGridLayoutManager(resources.getInteger(R.integer.backdrop_grid_listing_horizontal_span_count), StaggeredGridLayoutManager.VERTICAL)
        overlaysView.addItemDecoration(StaggeredSpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.sticker_grid_spacing)))
        overlaysView.addData(searchBackdropData)
        overlaysView.adapter = searchBackdropData.toAdapter(searchBackdropBinder)
        // Hides the keyboard as soon as the user starts dragging the results grid.
        overlaysView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        })
    }

    /**
     * Returns true after collapsing an expanded search. Otherwise it defers to the superclass, and
     * it returns false when the menu has no search item.
     */
    override fun onBackPressed() = toolbar.menu.findItem(R.id.search)?.run {
        if (!(actionView as SearchView).isIconified) {
            collapseActionView()
            true
        } else {
            super.onBackPressed()
        }
    } ?: false

    /**
     * Unlike onBackPressed, this getter assumes the search item exists and that its action view is
     * a SearchView.
     */
    private val searchView get() = (toolbar.menu.findItem(R.id.search).actionView as SearchView)

    override fun onStart() {
        super.onStart()
        searchView.setIconifiedByDefault(true)
        // RxBinding emits the current text on subscribe and then every later change, so the relay
        // always holds a value once onStart has run.
        RxSearchView.queryTextChanges(searchView)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { query ->
                searchQueryRelay.accept(query.toString())
            }

        // Updates the empty-state text only after 300 ms without input, so typing "cat" quickly
        // sets it once rather than three times.
        searchQueryRelay
            .map { getString(R.string.search_empty_description, it) }
            .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { overlaysView.emptyDescription = it }

        // An empty query selects categoriesView and any other text selects overlaysView.
        // distinctUntilChanged runs the transition only when that choice flips, so typing "c" and
        // then "ca" animates once. INVISIBLE keeps both views laid out.
        searchQueryRelay
            .map { query -> if (query.isEmpty()) categoriesView else overlaysView }
            .distinctUntilChanged()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { selected ->
                TransitionManager.beginDelayedTransition(view as ViewGroup, TotsieTransition())
                categoriesView.visibility = if (selected == categoriesView) View.VISIBLE else View.INVISIBLE
                overlaysView.visibility = if (selected == overlaysView) View.VISIBLE else View.INVISIBLE
            }

        // Each new result list scrolls the grid back to the top.
        searchBackdropData
            .elements()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe {
                overlaysView.smoothScrollToPosition(0)
            }
    }

    override fun onStop() {
        searchView.clearFocus()
        super.onStop()
    }

    private fun onCategoryItemClick(categoryItem: CategoryItem) {
        navigationStack.push(backdropListFragment(categoryItem.id))
    }

    private fun onBackdropClick(backdrop: Backdrop) {
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
        (activity as? OnBackdropClickListener)?.onBackdropClick(backdrop)
    }

    /**
     * Builds an index from keyword to backdrops: every backdrop adds each of its keywords in
     * lowercase plus its extraKeywords string. For example, "My Cat" with the keyword "Cat" is
     * filed under "cat" and "mycat". The query is debounced by 250 ms and lowercased, and
     * combineLatest reruns the search whenever the index or the query changes. switchMapSingle
     * drops a running search once a newer pair arrives, and the search itself runs on the
     * computation scheduler.
     */
    private fun searchBackdrops(refresh: Boolean) = Observables.combineLatest(
            dataManager.backdrops(refresh)
                .map { list ->
                    list.asSequence().flatMap { backdrop ->
                        backdrop.keywords.asSequence().map { it.lowercase(Locale.US) to backdrop } + (backdrop.extraKeywords to backdrop)
                    }.groupBy({ it.first }, { it.second })
                },
            searchQueryRelay.debounce(250, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).map { it.lowercase(Locale.US) })
            .switchMapSingle { (keywordToBackdrops, query) ->
                Single.fromCallable {
                    // Each matched keyword expands to its backdrops in the searcher's order, and
                    // distinctBy on nameKey keeps only the first one. A backdrop that matches two
                    // keywords therefore appears once.
                    searcher.search(keywordToBackdrops.keys, query)
                            .flatMap { keywordToBackdrops.getValue(it.first) }
                            .distinctBy { it.nameKey }
                }
                    .subscribeOn(Schedulers.computation())
            }

    /**
     * Lowercases the name and keeps only the characters 'a' to 'z', so "my cat" becomes the single
     * keyword "mycat"; a null name is treated as an empty name.
     */
    val Backdrop.extraKeywords: String get() = (name ?: "").lowercase(Locale.US).filterTo(StringBuilder()) { it in 'a'..'z' }.toString()
}
