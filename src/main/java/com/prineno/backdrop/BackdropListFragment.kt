/*
 * Shows one category's backdrops in a vertical staggered grid, keyed by the category id read from
 * the fragment arguments in onCreate. onViewCreated sets up the grid and an adapter that feeds the
 * data manager's backdrops into the collection view. Pulling to refresh calls the login manager's
 * refresh. onStart looks up the category among the backdrop categories to set the toolbar title.
 * Tapping an item passes the backdrop to the host activity if it implements
 * OnBackdropClickListener.
 */
package com.prineno.backdrop

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorlano.android.support.setUpNavigation
import com.lorlano.daggie.Injector
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.binding.Binder
import com.lorlano.poweradapters.data.DataBindingAdapter
import com.lorlano.poweradapters.data.rxjava2.toData
import com.lorlano.poweradapters.data.toAdapter
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.Backdrop
import com.prineno.api.models.BackdropCategory
import com.prineno.data.DataManager
import com.prineno.navigationStack
import com.prineno.user.LoginManager
import com.prineno.widget.DataCollectionView
import com.prineno.widget.StaggeredSpacingItemDecoration
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import javax.inject.Inject

class BackdropListFragment : SpringFragment(R.layout.fragment_sticker_list) {

    private lateinit var categoryId: String
    private var overlayId: String? = null

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var dataManager: DataManager

    override fun inject(injector: Injector) = injector.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if the fragment was created without a categoryId, so it should be built
        // through backdropListFragment.
        categoryId = requireArguments().getString("categoryId")!!
        overlayId = requireArguments().getString("overlayId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).setUpNavigation(navigationStack::pop)

        val spanCount = resources.getInteger(R.integer.backdrop_grid_listing_horizontal_span_count)
        val itemSpacing = resources.getDimensionPixelSize(R.dimen.sticker_grid_spacing)
        requireView().findViewById<DataCollectionView>(R.id.stickersView).layoutManager =
            StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<DataCollectionView>(R.id.stickersView).addItemDecoration(
            StaggeredSpacingItemDecoration(itemSpacing)
        )

        // backdropsAdapter also registers its data with the view through requireView, so it can
        // only run once the view exists.
        requireView().findViewById<DataCollectionView>(R.id.stickersView).adapter = backdropsAdapter(categoryId)

        // Refresh errors are ignored, and the subscription is tied to this fragment's lifecycle.
        requireView().findViewById<DataCollectionView>(R.id.stickersView).onRefreshListener = {
            loginManager.refresh()
                .autoDisposable(AndroidLifecycleScopeProvider.from(this))
                .subscribe({}, {})
        }
    }

    override fun onStart() {
        super.onStart()
        // Because it subscribes in onStart, autoDisposable ends the subscription at the matching
        // stop event; errors are ignored.
        category()
            .autoDisposable(AndroidLifecycleScopeProvider.from(this))
            .subscribe({ category ->
                requireView().findViewById<Toolbar>(R.id.toolbar).title = category.name
            }, {})
    }

    private fun backdropsAdapter(categoryId: String): DataBindingAdapter<Backdrop> {
        val data = dataManager.backdrops(categoryId).toData()
        requireView().findViewById<DataCollectionView>(R.id.stickersView).addData(data)
        return data.toAdapter(backdropBinder())
    }

    /**
     * Each bind sets the aspect ratio first, then the backdrop and a click listener; reset stops
     * any running image animation on the recycled view.
     */
    private fun backdropBinder(): Binder<Backdrop, BackdropView> =
        binder<Backdrop, BackdropView>(R.layout.backdrop_list_fragment_item) { _, backdrop, _ ->
            aspectRatio = backdrop.aspectRatio
            this.backdrop = backdrop
            reset()
            setOnClickListener { onBackdropClick(backdrop) }
        }

    private fun onBackdropClick(backdrop: Backdrop) {
        (activity as? OnBackdropClickListener)?.onBackdropClick(backdrop)
    }

    /**
     * Picks the category whose nameKey equals categoryId; first throws if none matches, and
     * onStart's empty error handler absorbs that.
     */
    private fun category(forceRefresh: Boolean = false): Observable<BackdropCategory> {
        return dataManager.backdropCategories(forceRefresh).map { list ->
            list.first { it.nameKey == categoryId }
        }
    }
}
