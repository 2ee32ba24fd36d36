/*
 * Wraps an inflated layout made of a swipe-refresh container, a DataLayout, a RecyclerView, an
 * EmptyView and an error TextView, and drives them from a set of Data sources. setDatas, addData
 * and removeData change the set, then push it to both the DataLayout and a DataWatcher. The
 * watcher works only while this view is visible: it updates the refresh spinner on loading changes
 * and writes errors into the error text. Observable properties re-push empty-view, swipe or
 * animator settings only when their value actually changes, which is why init ends by syncing
 * everything once. Padding from XML is moved onto the RecyclerView, and child view state is stored
 * inside this view's own saved Bundle.
 */
package com.prineno.widget

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.forEach
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.poweradapters.PowerAdapter
import com.lorlano.poweradapters.data.Data
import com.lorlano.poweradapters.data.internal.DataWatcher
import com.lorlano.poweradapters.data.widget.DataLayout
import com.lorlano.poweradapters.recyclerview.toDebugRecyclerAdapter
import com.lorlano.widget.ExtendedFrameLayout
import com.prineno.R
import io.reactivex.Observable
import kotlin.properties.Delegates.observable

private const val KEY_SUPER_STATE = "superState"
private const val KEY_CHILD_STATES = "childStates"

class DataCollectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ExtendedFrameLayout(context, attrs, defStyle), CoordinatorLayout.AttachedBehavior {
  /**
   * Starts as false and receives a value on each visibility change. visible() exposes it, so new
   * subscribers get the latest value first.
   */
  private val visibleRelay = BehaviorRelay.createDefault(false)
  /**
   * Receives the current datas from updateDatas and is enabled only while this view is visible. On
   * an error it shows t.toString() in errorView.
   */
  private val dataWatcher = object : DataWatcher() {
    override fun onDataLoadingChange() = updateSwipeRefreshLayout()
    override fun onDataError(t: Throwable) = findViewById<TextView>(R.id.errorView).setText(t.toString())
  }
  /**
   * mutableSetOf keeps insertion order and drops duplicates, so adding the same Data twice has no
   * effect.
   */
  private val datas: MutableSet<Data<*>> = mutableSetOf()

  /**
   * Each of these setters re-pushes all five empty-view fields, and only when the new value
   * differs from the old one.
   */
  private var emptyIconResource: Int by observable(0) { _, o, n -> if (n != o) updateEmptyView() }
  private var emptyTitle: CharSequence? by observable<CharSequence?>(null) { _, o, n -> if (o != n) updateEmptyView() }
  var emptyDescription: CharSequence? by observable<CharSequence?>(null) { _, o, n -> if (o != n) updateEmptyView() }
  /**
   * By default, a tap on the empty view's button refreshes every data.
   */
  var onEmptyButtonClickListener: (() -> Unit)? = { refresh() }
  var emptyButtonText: CharSequence? by observable<CharSequence?>(null) { _, o, n -> if (n != o) updateEmptyView() }
  var isEmptyButtonVisible: Boolean by observable(true) { _, o, n -> if (o != n) updateEmptyView() }
  var isRefreshEnabled: Boolean by observable(false) { _, o, n -> if (o != n) updateSwipeRefreshLayout() }

  /**
   * A layout manager is installed before the adapter is attached. Non-null adapters are wrapped
   * with toDebugRecyclerAdapter, and null detaches the current adapter.
   */
  var adapter: PowerAdapter? by observable<PowerAdapter?>(null) { _, oldAdapter, newAdapter ->
    if (oldAdapter != newAdapter) {
      ensureLayoutManagerSet()
      findViewById<RecyclerView>(R.id.recyclerView).adapter = if (newAdapter != null) newAdapter.toDebugRecyclerAdapter() else null
    }
  }

  var isItemAnimationEnabled: Boolean by observable(true) { _, o, n -> if (o != n) updateItemAnimator() }

  /**
   * Not stored here: it reads and writes the DataLayout's own policy.
   */
  var visibilityPolicy: DataLayout.VisibilityPolicy
    get() = findViewById<DataLayout>(R.id.dataLayout).visibilityPolicy
    set(value) {
      findViewById<DataLayout>(R.id.dataLayout).visibilityPolicy = value
    }

  var onRefreshListener: (() -> Unit)? = null
  /**
   * Called for each data in the DataLayout when a refresh is triggered, before onRefreshListener.
   */
  var refreshAction: (Data<*>) -> Unit = { it.refresh() }

  init {
    isScrollContainer = true

    // Must run before the attribute block below, because the observable setters and every
    // findViewById call there need the inflated children.
    inflate(context, R.layout.data_collection_view, this)

    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { refresh() }
    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.data_collection_view_swipe_refresh_color)
    // Returning true blocks the pull gesture, so refresh stays off when disabled. When the list is
    // hidden or has no children it returns false, which lets an empty list still be pulled.
    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnChildScrollUpCallback { _, _ -> canScrollUp() }

    with(context.obtainStyledAttributes(attrs, R.styleable.DataCollectionView, defStyle, 0)) {
      emptyIconResource = getResourceId(R.styleable.DataCollectionView_dataViewEmptyIcon, emptyIconResource)
      emptyTitle = getString(R.styleable.DataCollectionView_dataViewEmptyTitle)
      emptyDescription = getString(R.styleable.DataCollectionView_dataViewEmptyDescription)
      // Falls back to built-in strings when XML gives no description or button text.
      if (emptyDescription == null) emptyDescription = context.getString(R.string.data_collection_view_empty_default)
      emptyButtonText = getString(R.styleable.DataCollectionView_dataViewEmptyButtonText)
      if (emptyButtonText == null) emptyButtonText = context.getString(R.string.data_collection_view_empty_button_title)
      isEmptyButtonVisible = getBoolean(R.styleable.DataCollectionView_dataViewEmptyButtonVisible, isEmptyButtonVisible)
      isRefreshEnabled = getBoolean(R.styleable.DataCollectionView_dataViewRefreshEnabled, isRefreshEnabled)
      isItemAnimationEnabled = getBoolean(R.styleable.DataCollectionView_dataViewItemAnimation, isItemAnimationEnabled)

      isEnabled = getBoolean(R.styleable.DataCollectionView_android_enabled, true)
      // Enabled state is mirrored to the DataLayout here and in setEnabled.
      findViewById<DataLayout>(R.id.dataLayout).isEnabled = isEnabled

      findViewById<RecyclerView>(R.id.recyclerView).clipToPadding = getBoolean(R.styleable.DataCollectionView_android_clipToPadding, false)
      findViewById<RecyclerView>(R.id.recyclerView).setClipChildren(getBoolean(R.styleable.DataCollectionView_android_clipChildren, false))

      findViewById<EmptyView>(R.id.emptyView).onButtonClickListener = { onEmptyButtonClickListener?.invoke() }

      // Padding set on this view is moved onto the recycler view; the general padding applies only if no side is given
      val padding = getDimensionPixelSize(R.styleable.DataCollectionView_android_padding, 0)
      // Sides default to -1 so that "not given" can be told apart from 0. The general padding is
      // used only when no side is given at all. Example: padding=8 with paddingTop=2 gives top 2
      // and 0 on every other side.
      var paddingLeft = getDimensionPixelSize(R.styleable.DataCollectionView_android_paddingLeft, -1)
      var paddingRight = getDimensionPixelSize(R.styleable.DataCollectionView_android_paddingRight, -1)
      var paddingStart = getDimensionPixelSize(R.styleable.DataCollectionView_android_paddingStart, -1)
      var paddingEnd = getDimensionPixelSize(R.styleable.DataCollectionView_android_paddingEnd, -1)
      var paddingTop = getDimensionPixelSize(R.styleable.DataCollectionView_android_paddingTop, -1)
      var paddingBottom = getDimensionPixelSize(R.styleable.DataCollectionView_android_paddingBottom, -1)
      if (paddingLeft == -1 && paddingRight == -1 && paddingStart == -1 && paddingEnd == -1 && paddingTop == -1 && paddingBottom == -1) {
        paddingLeft = padding
        paddingRight = padding
        paddingStart = paddingLeft
        paddingEnd = paddingRight
        paddingTop = padding
        paddingBottom = paddingTop
      }
      if (paddingTop == -1) paddingTop = 0
      if (paddingBottom == -1) paddingBottom = 0
      if (paddingLeft == -1) paddingLeft = 0
      if (paddingRight == -1) paddingRight = 0
      // Checked before start and end are filled in from left and right. Example: only
      // paddingLeft=4 gives false, so only setPadding(4,0,0,0) is applied.
      val hasRelativePadding = paddingStart != -1 || paddingEnd != -1
      if (paddingStart == -1) paddingStart = paddingLeft
      if (paddingEnd == -1) paddingEnd = paddingRight
      findViewById<RecyclerView>(R.id.recyclerView).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
      // This view's own padding is cleared in both absolute and relative form, so it is not
      // applied twice, once here and once on the list.
      setPadding(0, 0, 0, 0)
      if (hasRelativePadding) findViewById<RecyclerView>(R.id.recyclerView).setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
      setPaddingRelative(0, 0, 0, 0)

      recycle()
    }

    // The observable callbacks fire only on a change, so defaults that were never changed, such as
    // isRefreshEnabled staying false, must be pushed once here.
    updateDataWatchers()
    updateEmptyView()
    updateSwipeRefreshLayout()
    updateItemAnimator()
  }

  // Child states are kept in this view's own saved state
  override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) = dispatchFreezeSelfOnly(container)
  override fun onSaveInstanceState(): Bundle {
    val ss = Bundle()
    ss.putParcelable("superState", super.onSaveInstanceState())

    val childrenStates = SparseArray<Parcelable>()
    forEach { it.saveHierarchyState(childrenStates) }
    ss.putSparseParcelableArray("childStates", childrenStates)

    return ss
  }

  override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) = dispatchThawSelfOnly(container)
  override fun onRestoreInstanceState(state: Parcelable) {
    // Throws ClassCastException if the state is not the Bundle built by onSaveInstanceState.
    state as Bundle

    super.onRestoreInstanceState(state.getParcelable("superState"))

    val childrenStates = state.getSparseParcelableArray<Parcelable>("childStates")
    forEach { it.restoreHierarchyState(childrenStates) }
  }

  /**
   * Lets a CoordinatorLayout lay this view out below an AppBarLayout and scroll with it.
   */
  override fun getBehavior(): CoordinatorLayout.Behavior<*> = AppBarLayout.ScrollingViewBehavior()

  private fun canScrollUp(): Boolean {
    if (!isRefreshEnabled) return true
    if (findViewById<RecyclerView>(R.id.recyclerView).visibility != View.VISIBLE) return false
    if (findViewById<RecyclerView>(R.id.recyclerView).childCount <= 0) return false
    return findViewById<RecyclerView>(R.id.recyclerView).canScrollVertically(-1)
  }

  /**
   * The watcher is turned on or off before the new visibility is emitted to subscribers.
   */
  override fun onVisibleChanged() {
    super.onVisibleChanged()
    updateDataWatchers()
    visibleRelay.accept(isVisible)
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    findViewById<DataLayout>(R.id.dataLayout).isEnabled = enabled
  }

  /**
   * The getter installs a default layout manager first, so it returns null only if a caller later
   * sets null.
   */
  var layoutManager: RecyclerView.LayoutManager?
    get() {
      ensureLayoutManagerSet()
      return findViewById<RecyclerView>(R.id.recyclerView).layoutManager
    }
    set(value) {
      findViewById<RecyclerView>(R.id.recyclerView).layoutManager = value
    }

  /**
   * A null data clears every data source.
   */
  fun setData(data: Data<*>?) = if (data != null) setDatas(data) else setDatas(listOf())
  fun setDatas(vararg datas: Data<*>) = setDatas(datas.asList())
  fun setDatas(datas: Iterable<Data<*>>) {
    // Replaces the whole set, then pushes it to the DataLayout and the watcher and updates the
    // spinner.
    this.datas.clear()
    this.datas += datas
    updateDatas()
    updateSwipeRefreshLayout()
  }

  fun addData(data: Data<*>) {
    datas.add(data)
    updateDatas()
    updateSwipeRefreshLayout()
  }

  fun removeData(data: Data<*>) {
    datas.remove(data)
    updateDatas()
    updateSwipeRefreshLayout()
  }

  fun addItemDecoration(itemDecoration: RecyclerView.ItemDecoration) = findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)
  fun removeItemDecoration(itemDecoration: RecyclerView.ItemDecoration) = findViewById<RecyclerView>(R.id.recyclerView).removeItemDecoration(itemDecoration)

  fun isAnimating(): Boolean = findViewById<RecyclerView>(R.id.recyclerView).isAnimating

  /**
   * Notifies the adapter currently attached to the list, which is the wrapped one, not the
   * PowerAdapter itself.
   */
  fun invalidateViews() {
    findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
  }

  fun scrollToPosition(position: Int) = findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(position)
  fun smoothScrollToPosition(position: Int) = findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(position)
  fun smoothScrollBy(dx: Int, dy: Int) = findViewById<RecyclerView>(R.id.recyclerView).smoothScrollBy(dx, dy)
  fun addOnScrollListener(listener: RecyclerView.OnScrollListener) = findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(listener)
  fun removeOnScrollListener(listener: RecyclerView.OnScrollListener) = findViewById<RecyclerView>(R.id.recyclerView).removeOnScrollListener(listener)

  fun scrollEvents(): Observable<RecyclerViewScrollEvent> = RxRecyclerView.scrollEvents(findViewById<RecyclerView>(R.id.recyclerView))
  fun visible(): Observable<Boolean> = visibleRelay

  fun getContentViewGroup(): ViewGroup = findViewById<RecyclerView>(R.id.recyclerView)

  private fun refresh() {
    // Iterates the DataLayout's datas, which updateDatas keeps equal to this view's set.
    findViewById<DataLayout>(R.id.dataLayout).datas.forEach { refreshAction(it) }
    onRefreshListener?.invoke()
  }

  /**
   * The spinner shows only while refresh is enabled, the DataLayout is loading and every data is
   * empty. Loading over existing items shows no spinner, and with no datas at all, all() is true,
   * so loading alone decides.
   */
  internal fun updateSwipeRefreshLayout() {
    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = isRefreshEnabled
    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = isRefreshEnabled && findViewById<DataLayout>(R.id.dataLayout).isLoading && datas.all(
        Data<*>::isEmpty)
  }

  private fun updateDatas() {
    findViewById<DataLayout>(R.id.dataLayout).setDatas(datas)
    dataWatcher.datas = datas
  }

  private fun updateDataWatchers() {
    // A hidden view ignores loading and error events until it becomes visible again.
    dataWatcher.isEnabled = isVisible
  }

  internal fun updateItemAnimator() {
    // A fresh DefaultItemAnimator is created each time animation is turned on; null turns
    // animation off.
    findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = if (isItemAnimationEnabled) DefaultItemAnimator() else null
  }

  internal fun updateEmptyView() {
    findViewById<EmptyView>(R.id.emptyView).iconResource = emptyIconResource
    findViewById<EmptyView>(R.id.emptyView).title = emptyTitle
    findViewById<EmptyView>(R.id.emptyView).description = emptyDescription
    findViewById<EmptyView>(R.id.emptyView).buttonText = emptyButtonText
    findViewById<EmptyView>(R.id.emptyView).isButtonVisible = isEmptyButtonVisible
  }

  internal fun ensureLayoutManagerSet() {
    // The default is vertical and not reversed. It is set through the layoutManager setter so the
    // RecyclerView receives it.
    if (findViewById<RecyclerView>(R.id.recyclerView).layoutManager == null) layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
  }
}
