/*
 * Builds the main screen's paged navigation: a ViewPager whose pages come from menu-item ids
 * paired with fragment factories, kept in step with an optional BottomNavigationView in both
 * directions. setupNavigationViews wires both views; disableShiftMode only restyles the bar. The
 * Rx helpers turn page selection into a stream of positions or of the on-screen fragment, found
 * through the pager adapter's fragment tags.
 */
@file:JvmName("MainActivityKt")

package com.prineno

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import com.prineno.collage.CollagesFragment
import com.prineno.creations.CreationsFragment
import com.prineno.feed.FeedStackFragment
import com.prineno.kotlin.isTablet
import com.prineno.stickers.stickersFragment
import io.reactivex.Observable

/**
 * Menu ids in bar order; the create entry maps to NoFragment, so it keeps a menu item but gets no
 * pager page.
 */
internal val NAVIGATION_ITEMS: List<Pair<Int, () -> Fragment>> = listOf(
    R.id.feed to { FeedStackFragment() },
    R.id.stickers to { stickersFragment() },
    R.id.create to { NoFragment() },
    R.id.collage to { CollagesFragment() }
) + emptyList() + listOf(
    R.id.creations to { CreationsFragment() }
)

fun mainActivityIntent(context: Context): Intent = Intent(context, MainActivity::class.java).apply {
    // Makes MainActivity the root of a fresh task, clearing any activities already in it.
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
}

@SuppressLint("RestrictedApi")
internal fun BottomNavigationView.disableShiftMode() {
    // Assumes the bar's first child is its menu view; the cast throws otherwise.
    val menuView = getChildAt(0) as BottomNavigationMenuView
    (0 until menuView.childCount).forEach { i ->
        val itemView = menuView.getChildAt(i) as BottomNavigationItemView
        // Only the create item loses its tint list, so its icon keeps its own colours; every item
        // is then unchecked and, on phones, both labels shrink.
        itemView.takeIf { it.itemData?.itemId == R.id.create }?.setIconTintList(null)
        itemView.setChecked(false)
        itemView.findViewById<TextView?>(R.id.navigation_bar_item_small_label_view)?.shrinkTextSize()
        itemView.findViewById<TextView?>(R.id.navigation_bar_item_large_label_view)?.shrinkTextSize()
    }
}

private fun TextView?.shrinkTextSize() {
    if (this != null && !context.isTablet()) {
        // textSize is in pixels, so a 16px label becomes 12px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.75f)
    }
}

fun List<Pair<Int, () -> Fragment>>.setupNavigationViews(
    activity: BaseActivity,
    viewPager: ViewPager,
    bottomNavigationView: BottomNavigationView?
) {
    // Items backed by NoFragment keep their menu entry but get no page.
    val pages = map { it.first to it.second() }.filter { it.second !is NoFragment }
    with(viewPager) {
        adapter = object : FragmentPagerAdapter(activity.supportFragmentManager) {
            override fun getItem(position: Int): Fragment = pages[position].second
            override fun getCount(): Int = pages.size
        }
        // With the four pages left after filtering, a limit of 3 keeps every page alive from any
        // position.
        offscreenPageLimit = 3
        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                bottomNavigationView?.selectedItemId = pages[position].first
            }
        })
    }
    bottomNavigationView?.setOnNavigationItemSelectedListener {
        // Pager indices skip the create entry: creations is item 4 in the list but page 3, while
        // create gives -1, so the pager stays put and returning false leaves the bar's selection
        // unchanged.
        val index = pages.indexOfFirst { p -> p.first == it.itemId }
        if (index >= 0) viewPager.currentItem = index
        index >= 0
    }
}

// FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>".
val ViewPager.currentFragment: Fragment?
    get() = when (context) {
        is AppCompatActivity -> (context as AppCompatActivity).supportFragmentManager.findFragmentByTag("android:switcher:$id:$currentItem")
        else -> null
    }

fun ViewPager.currentPosition(): Observable<Int> = Observable.create<Int> {
    val listener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            it.onNext(position)
        }
    }
    addOnPageChangeListener(listener)
    // Also emits the page shown at subscription, delivered through the view's message queue;
    // disposing removes the listener.
    post { it.onNext(currentItem) }
    it.setCancellable { removeOnPageChangeListener(listener) }
}

/**
 * Ignores the emitted index and reads currentFragment, so an emission is empty when the tag lookup
 * finds nothing.
 */
fun ViewPager.currentFragment(): Observable<Optional<Fragment>> = currentPosition().map { currentFragment.toOptional() }
