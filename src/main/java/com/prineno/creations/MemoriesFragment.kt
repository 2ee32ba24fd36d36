/*
 * Shows the signed-in user's photos as a grid grouped by day, with a full-width title row above
 * each day's photos. The shared photo stream from loginManager is regrouped on a background thread
 * at every emission. The result is diffed per day and fed to a nested adapter that places each
 * group's header before its photos. Tapping a photo pushes a creation screen, pull-to-refresh asks
 * loginManager to refresh, and the empty-state button opens the create sheet.
 */
package com.prineno.creations

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlano.daggie.Injector
import com.lorlano.poweradapters.PowerAdapter
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.getItemViewTypeSafely
import com.lorlano.poweradapters.nest
import com.lorlano.poweradapters.toAdapter
import com.lorlano.poweradapters.data.toAdapter
import com.lorlano.poweradapters.data.rxjava2.DiffStrategy
import com.lorlano.poweradapters.data.rxjava2.observableData
import com.prineno.CreateBottomSheetFragment
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.Photo
import com.prineno.navigationStack
import com.prineno.kotlin.defaultTag
import com.prineno.kotlin.highlightMatches
import com.prineno.kotlin.isToday
import com.prineno.user.LoginManager
import com.prineno.widget.DataCollectionView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import javax.inject.Inject

class MemoriesFragment : SpringFragment(R.layout.creation_list_fragment_memories) {

    @Inject lateinit var loginManager: LoginManager

    private val dayFormatter = DateTimeFormat.forPattern("EEEE")
    private val dateFormatter = DateTimeFormat.forPattern("d MMMM")
    private val yearFormatter = DateTimeFormat.forPattern("yyyy")
    /**
     * Lazy because requireContext only works once the fragment is attached, so the color is
     * resolved on first title format rather than at construction.
     */
    private val highlightColor by lazy { ContextCompat.getColor(requireContext(), R.color.colorAccent) }
    /**
     * Lazy so the lateinit loginManager is read only after injection; replay(1).refCount() shares
     * one upstream subscription and gives a late subscriber the latest list at once.
     */
    private val photos by lazy { loginManager.photos().replay(1).refCount() }

    data class Group(
            val day: DateTime,
            val title: CharSequence?,
            val photos: List<Photo>)

    /**
     * Rebinding a recycled view replaces both its photo and its click listener, so a tap always
     * opens the photo currently shown.
     */
    private val photoBinder = binder<Photo, PhotoView>(
            R.layout.creation_list_fragment_photo_item
    ) { _, photo, _ ->
        this.photo = photo
        setOnClickListener { onPhotoClick(photo) }
    }

    /**
     * Groups are matched by day and redrawn only when their photo list differs, so a new photo on
     * one day updates just that group instead of rebuilding the list.
     */
    private val photoGroupsData = observableData(
            { photoGroups() },
            diffStrategy = DiffStrategy.FineGrained<Group>(
                    itemsEqual = { old, new -> old.day == new.day },
                    contentsEqual = { old, new -> old.photos == new.photos }
            ))

    private val groupBinder = binder<Group, TextView>(
            R.layout.creation_list_fragment_group_item
    ) { _, group, _ -> text = group.title }

    private fun photoGroups(): Observable<List<Group>> =
            photos.switchMapSingle(::groupPhotosSingle)

    private fun groupPhotosSingle(photos: List<Photo>): Single<List<Group>> =
            Single.fromCallable { groupPhotos(photos) }.subscribeOn(Schedulers.computation())

    // Groups photos by day, newest day first, with each day's photos newest first.
    private fun groupPhotos(photos: List<Photo>): List<Group> =
            photos.groupBy(::getDayCreated)
                    .toSortedMap(naturalOrder<DateTime>().reversed())
                    .map { (day, photos) ->
                        Group(day, formatGroupTitle(day), photos.sortedByDescending { it.timeCreated })
                    }

    /**
     * A day in the current year gives the weekday name, or Today, plus a comma, then day and
     * month. Any other year gives day and month plus a comma, then the year. Only the
     * comma-suffixed part is drawn in the accent color.
     */
    private fun formatGroupTitle(day: DateTime): CharSequence? {
        val now = DateTime()
        val datePart: String
        val yearPart: String
        if (day.year() == now.year()) {
            datePart = if (day.withTimeAtStartOfDay().isToday) "Today" else day.toString(dayFormatter)
            yearPart = day.toString(dateFormatter)
        } else {
            datePart = day.toString(dateFormatter)
            yearPart = day.toString(yearFormatter)
        }
        val dayPart = "$datePart,"
        return getString(R.string.creation_group_title, dayPart, yearPart)
                .highlightMatches(dayPart, highlightColor)
    }

    private fun createLayoutManager(adapter: PowerAdapter): RecyclerView.LayoutManager {
        val layoutManager = GridLayoutManager(
                requireContext(),
                resources.getInteger(R.integer.creation_grid_listing_horizontal_span_count),
                GridLayoutManager.VERTICAL,
                false)
        // Header rows take every column so each day starts on a fresh row; with a span count of 3,
        // a header uses 3 cells and each photo uses 1.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                    when (adapter.getItemViewTypeSafely(position)) {
                        R.layout.creation_list_fragment_group_item -> layoutManager.spanCount
                        else -> 1
                    }
        }
        return layoutManager
    }

    private fun onPhotoClick(photo: Photo) {
        // The local id is used when present; otherwise the photo's server id is used.
        val creation = Creation(photo.localId ?: photo.id, photo.createdUri, photo.originalUri, cloudPhoto = photo)
        val fragment = creationFragment(creation)
        navigationStack.push(fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For each group index, the header row is followed by that group's photos, each inside a
        // wrapper layout. The photos are read from photoGroupsData at the time the nested adapter
        // is built.
        val adapter = photoGroupsData.toAdapter(groupBinder).nest { groupIndex ->
            photoGroupsData[groupIndex].photos.toAdapter(photoBinder).wrapItems(
                    R.layout.creation_list_fragment_photo_item_wrapper)
        }

        with(view.findViewById<DataCollectionView>(R.id.dataView)) {
            layoutManager = createLayoutManager(adapter)
            addData(photoGroupsData)
            this.adapter = adapter
            onEmptyButtonClickListener = {
                val fragment = CreateBottomSheetFragment()
                fragment.show(parentFragmentManager, fragment.defaultTag)
            }
            onRefreshListener = { onRefresh() }
        }
    }

    /**
     * The refresh result is ignored either way, and AutoDispose ends the subscription when this
     * fragment's lifecycle scope ends.
     */
    @SuppressLint("CheckResult")
    internal fun onRefresh() {
        loginManager.refresh()
                .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this)))
                .subscribe({}, {})
    }

    override fun inject(injector: Injector) = injector.inject(this)
}
