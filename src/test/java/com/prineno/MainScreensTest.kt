/*
 * Drives the main screen through Robolectric against the server. The main property subscribes a
 * user and opens the screen on first use. tab and page move through the bottom tabs and each tab's
 * fragment stack. until polls views or server requests while the looper runs, since pages fill in
 * from the server's answers. Each test clicks through and checks the top page or the next started
 * intent.
 */
package com.prineno

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prineno.api.models.FeedItemType
import com.prineno.api.models.Overlay
import com.prineno.collage.Collage
import com.prineno.collage.CollageLayoutView
import com.prineno.collage.CollagesActivity
import com.prineno.collage.CollagesFragment
import com.prineno.editor.EditorActivity
import com.prineno.feed.FeedHeaderView
import com.prineno.feed.FeedItemView
import com.prineno.images.ImportActivity
import com.prineno.landing.LandingActivity
import com.prineno.settings.SettingsActivity
import com.prineno.stickers.CategoryItemView
import com.prineno.stickers.OverlayView
import com.prineno.stickers.StickerCategoryListFragment
import com.prineno.stickers.StickerFeedItemFragment
import com.prineno.stickers.StickerListFragment
import com.prineno.stickers.StickersFragment
import com.prineno.user.EmailRegistration
import com.prineno.widget.AspectRatio
import com.prineno.widget.AspectRatioView
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.joda.time.format.DateTimeFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The main screens behind the subscription gate, with the server stand-in's catalogue and feed.
 * A tall screen lays out every row; the catalogue's clock stands in mid-July 2024, when the
 * server's two June stickers are new.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h3000dp")
class MainScreensTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own ServerStandIn object.
     */
    @get:Rule
    val standIn = ServerStandIn()
    private val server get() = standIn.server
    /**
     * Set by open, so main runs subscribe and open at most once per test. A test that calls open
     * itself skips subscribe.
     */
    private var opened: MainActivity? = null
    /** The main screen of a subscribed user, started on first use. */
    private val main: MainActivity get() = opened ?: run { subscribe(server); open() }

    /** The main screen, with the routing that led there cleared from the started activities. */
    private fun open() = startMain().get().also { shadowOf(it).clearNextStartedActivities(); opened = it }

    /**
     * Reading it touches main, so the first tab call also subscribes and opens the screen.
     */
    private val nav get() = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)

    @Before
    fun setUp() {
        // Every Joda now() reads this fixed instant until tearDown, so which stickers count as new
        // does not move with the day the test runs.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2024, 7, 15, 12, 0).millis)
    }

    @After
    fun tearDown() {
        DateTimeUtils.setCurrentMillisSystem()
    }

    /** Waits for the server's answers: [get] is asked again as the main looper runs, until it gives a value. */
    private fun <T : Any> until(get: () -> T?): T {
        var value: T? = null
        // The predicate stores each answer as it checks it. Once waitFor returns, the stored value
        // is the non-null one that ended the wait, so the !! below holds.
        waitFor { get().also { value = it } != null }
        return value!!
    }

    private fun tab(id: Int) {
        nav.findViewById<View>(id).performClick()
        idleFor(300)
    }

    /** The top screen of the current page's stack. */
    private fun page(): Fragment = main.navigationStack!!.currentFragment!!

    /**
     * Takes the next started activity off the shadow's queue. Because the return type is not
     * nullable, a null result fails with an exception.
     */
    private fun started(): Intent = shadowOf(main).nextStartedActivity

    /**
     * page() is read again on each try, so the lookup keeps working while fragments change.
     */
    private fun category(key: String) = until { page().view?.all<CategoryItemView>()?.firstOrNull { it.categoryItem?.id == key } }

    private fun sticker(key: String) = until { page().view?.all<OverlayView>()?.firstOrNull { it.overlay?.nameKey == key } }

    @Test
    fun theTabsSwitchPagesAndBackGoesThroughThePageStack() {
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        // The feed tab's label follows the day at the top of the feed.
        val top = until { page().view?.all<FeedHeaderView>()?.firstOrNull() }
        // The tab label is compared with the full weekday name of the top header's date, and until
        // waits for the label to catch up.
        until { nav.menu.findItem(R.id.feed).title.toString().takeIf { it == DateTimeFormat.forPattern("EEEE").print(top.date) } }

        tab(R.id.collage)
        assertTrue(pager.currentFragment is CollagesFragment)
        tab(R.id.stickers)
        assertTrue(pager.currentFragment is StickersFragment)

        // Reselecting the tab clears its stack.
        category("category_pregnancy").performClick()
        // The click pushes the sticker list onto the stickers stack. The wait lets that happen
        // before page() is read.
        idleFor(300)
        assertTrue(page() is StickerListFragment)
        tab(R.id.stickers)
        assertTrue(page() is StickerCategoryListFragment)

        // Back pops the page's stack first, then leaves.
        category("category_pregnancy").performClick()
        idleFor(300)
        main.onBackPressed()
        assertTrue(page() is StickerCategoryListFragment)
        // The first back only popped the stack, so the activity stays.
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theFeedGroupsTheServersItemsByDayAndATapActsByType() {
        val rows = until { page().view?.all<View>()?.filter { it is FeedHeaderView || it is FeedItemView }?.takeIf { it.size > 8 } }
        // Each item sits under the heading of its day; two of the eight share one.
        val days = mutableListOf<DateTime>()
        for (row in rows) {
            // Rows come in screen order, so each item must fall on the day of the latest header
            // above it. An item before any header would make last() throw.
            if (row is FeedHeaderView) days += row.date!! else assertEquals(days.last(), (row as FeedItemView).item!!.time.withTimeAtStartOfDay())
        }
        // Seven distinct days and eight items, where items are the rows that are not headers.
        assertEquals(listOf(7, 8), listOf(days.distinct().size, rows.size - days.size))

        // Clicks the first item of the given type and returns it, so the caller can compare it
        // with the intent that the click started.
        fun tap(type: FeedItemType) = until { page().view?.all<FeedItemView>()?.firstOrNull { it.item?.type == type } }.run {
            findViewById<View>(R.id.cardViewClickReceiver).performClick()
            idleFor(300)
            item!!
        }

        tap(FeedItemType.INSPIRATION)
        assertEquals("instagram.com", started().data!!.host)
        // Arguments are evaluated left to right, so tap starts the activity before started() reads
        // it.
        assertEquals(tap(FeedItemType.PROMOTE_URL).promoteUrl.toString(), started().dataString)
        tap(FeedItemType.PROMOTE_CATEGORY)
        assertTrue(page() is StickerListFragment)
        sticker("sticker_week_12")
        // Pops the sticker list back to the feed for the next tap.
        main.onBackPressed()
        tap(FeedItemType.PROMOTE_OVERLAYS)
        assertTrue(page() is StickerFeedItemFragment)
        sticker("sticker_heart")
        assertEquals(listOf("sticker_heart", "sticker_star", "sticker_moon"), page().requireView().all<OverlayView>().map { it.overlay!!.nameKey })
        // The other types open the same page, each with its own stickers.
        for ((type, first) in listOf(FeedItemType.PROMOTE_SUBCATEGORY to "sticker_bump", FeedItemType.PROMOTE_TEMPLATE to "sticker_week_20",
                FeedItemType.PROMOTE_BACKDROP_CATEGORY to "sticker_first_smile", FeedItemType.PROMOTE_BACKDROP to "sticker_sun")) {
            // Pops the previous sticker page, so the tap finds the feed.
            main.onBackPressed()
            tap(type)
            assertTrue(page() is StickerFeedItemFragment)
            sticker(first)
        }
    }

    @Test
    fun pullingDownReloadsTheFeedAndTheStickersFromTheServer() {
        // Waits for the first feed items, so the pull below is a reload and not the first load.
        until { page().view?.all<FeedItemView>()?.takeIf { it.isNotEmpty() } }
        server.addFeedItem("""{"type": "promote_url", "title": "Just in", "title_text_color": "#333333", "subtitle": "", "subtitle_text_color": "#555555",
            "bg_color": "#FFFFFF", "time": 1721044800, "time_modified": 1721044800, "url_to_promote": "https://example.com/"}""")
        page().requireView().findViewById<View>(R.id.feedView).pullDown()
        until { page().view?.all<FeedItemView>()?.firstOrNull { it.item?.title == "Just in" } }

        // The sticker categories and a category's stickers ask the server for the catalogue again.
        fun pull(list: Int) {
            // Counts the "data" requests before the pull. The wait below passes only once a newer
            // one has reached the server.
            val asked = server.requests().count { it == "data" }
            page().requireView().findViewById<View>(list).pullDown()
            until { server.requests().count { it == "data" }.takeIf { it > asked } }
        }
        tab(R.id.stickers)
        pull(R.id.categoriesView)
        category("category_pregnancy").performClick()
        sticker("sticker_bump")
        pull(R.id.stickersView)

        // With the server gone, a pull-down leaves the stickers as they are.
        server.stop()
        assertEquals(emptyList<Throwable>(), uncaught {
            page().requireView().findViewById<View>(R.id.stickersView).pullDown()
            // Ten rounds of 50 ms real sleep and 100 ms of looper time give the failing request
            // time to fail and its outcome time to be handled.
            repeat(10) { Thread.sleep(50); idleFor(100) }
        })
        sticker("sticker_bump")
    }

    @Test
    fun aCategoryShowsItsNewStickersAndItsStickersBySubcategoryAndATapOpensTheEditor() {
        tab(R.id.stickers)
        val categories = until { page().view?.all<CategoryItemView>()?.takeIf { it.size == 3 } }
        // Hidden badges map to "", so only the first category shows a badge, for its two new
        // stickers.
        assertEquals(listOf("2 NEW STICKERS", "", ""), categories.map { it.findViewById<TextView>(R.id.badgeView).takeIf { it.isShown }?.text?.toString() ?: "" })

        categories.first().performClick()
        sticker("sticker_star")
        // The RecyclerView's children are the laid-out rows. Sticker rows give their key, other
        // rows give their title text, and rows with neither are dropped. The result mixes
        // subcategory titles and stickers in screen order.
        val rows = page().requireView().findViewById<RecyclerView>(R.id.recyclerView).children
            .mapNotNull { (it as? OverlayView)?.overlay?.nameKey ?: it.findViewById<TextView?>(R.id.titleView)?.text?.toString() }.toList()
        assertEquals(listOf("Weeks", "sticker_week_12", "sticker_week_20", "sticker_week_30", "sticker_week_40", "Bump", "sticker_bump", "sticker_heart", "sticker_star"), rows)

        sticker("sticker_week_40").performClick()
        val editor = started()
        assertEquals(EditorActivity::class.java.name, editor.component!!.className)
        assertEquals("sticker_week_40", editor.getParcelableExtra<Overlay>("overlay")!!.nameKey)
        // The editor gets the tapped sticker and the id of the category it was opened from.
        assertEquals("category_pregnancy", editor.getStringExtra("categoryId"))
    }

    @Test
    fun searchFindsStickersByKeyword() {
        tab(R.id.stickers)
        val search = page().requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("heart", false)

        // The query is not submitted, so typing it is enough to bring results into the overlays
        // list.
        val found = until { page().requireView().findViewById<View>(R.id.overlaysView).all<OverlayView>().takeIf { it.isNotEmpty() } }
        assertEquals("sticker_heart", found.first().overlay!!.nameKey)
        // While results show, the category list is hidden but keeps its space.
        assertEquals(View.INVISIBLE, page().requireView().findViewById<View>(R.id.categoriesView).visibility)
    }

    @Test
    fun aLockedStickerAsksForAReviewFirstAndOpensAfterIt() {
        // A user who came in by the lottery: every other sticker stays locked until a review.
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        // The lottery code is checked first, then the user registers with it and no store receipt.
        blocking {
            landing.loginManager.checkLottery("lucky").blockingGet()
            landing.loginManager.register(EmailRegistration("Bea", "bea@example.com", "secret", null, "lucky")).blockingAwait()
        }
        // The server records a store subscription for the user, and refreshUser makes the app load
        // it.
        server.setSubscription("bea@example.com", "google")
        blocking { landing.loginManager.refreshUser().blockingGet() }
        // Opening here sets opened, so main never runs subscribe and the screen belongs to this
        // lottery user.
        open()

        tab(R.id.stickers)
        category("category_pregnancy").performClick()
        val bump = sticker("sticker_bump")
        assertTrue(bump.findViewById<View>(R.id.lockView).isShown)
        bump.performClick()
        // Clicking a locked sticker starts nothing and shows the review dialog instead.
        assertNull(shadowOf(main).nextStartedActivity)

        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.yesButton).performClick()
        assertEquals("play.google.com", started().data!!.host)
        // The lock clears after the review prompt. The wait re-finds the sticker until its lock
        // view is hidden, then the click opens the editor.
        until { sticker("sticker_bump").takeIf { !it.findViewById<View>(R.id.lockView).isShown } }.performClick()
        assertEquals("sticker_bump", started().getParcelableExtra<Overlay>("overlay")!!.nameKey)
    }

    @Test
    fun theCreateSheetOpensImportCollagesAndTheStickersTab() {
        // Each button needs the sheet opened again from the create tab. last() picks the newest
        // sheet in case an older one is still in the fragment list.
        fun tapInSheet(button: Int) {
            tab(R.id.create)
            main.supportFragmentManager.fragments.filterIsInstance<CreateBottomSheetFragment>().last().requireView().findViewById<View>(button).performClick()
            idleFor(300)
        }

        // Photo and camera open the import screen for a result, camera first for camera.
        for ((button, cameraFirst) in listOf(R.id.photoButton to false, R.id.cameraButton to true)) {
            tapInSheet(button)
            val import = shadowOf(main).nextStartedActivityForResult
            // Both buttons start the import screen for a result with code 101, and only the camera
            // button sets cameraFirst.
            assertEquals(listOf(ImportActivity::class.java.name, 101, cameraFirst),
                listOf(import.intent.component!!.className, import.requestCode, import.intent.getBooleanExtra("cameraFirst", false)))
        }
        tapInSheet(R.id.collageButton)
        val collagesIntent = started()
        assertEquals(CollagesActivity::class.java.name, collagesIntent.component!!.className)
        // Builds the collages screen from the started intent, with its extras.
        val collages = Robolectric.buildActivity(CollagesActivity::class.java, collagesIntent).setup().get()
        idleFor(100)
        assertEquals(20, collages.window.decorView.all<CollageLayoutView>().size)
        tapInSheet(R.id.stickerButton)
        assertTrue(main.findViewById<ViewPager>(R.id.viewPager).currentFragment is StickersFragment)
        // The sheet's sticker button also moves the bottom navigation's selection.
        assertEquals(R.id.stickers, nav.selectedItemId)
    }

    @Test
    fun aCollageLayoutOpensTheEditorWithItsAspect() {
        tab(R.id.collage)
        val aspects = page().requireView().findViewById<LinearLayout>(R.id.aspectLinearLayout).all<AspectRatioView>()
        val layouts = page().requireView().all<CollageLayoutView>()
        assertEquals(listOf(4, 20), listOf(aspects.size, layouts.size))

        // Picks the second aspect. The layouts are read again after the wait.
        aspects[1].performClick()
        idleFor(300)
        val layout = page().requireView().all<CollageLayoutView>()[5]
        layout.performClick()
        val editor = started()
        assertEquals(EditorActivity::class.java.name, editor.component!!.className)
        // The editor gets the tapped layout's rects and the selected aspect.
        assertEquals(layout.layoutRects, editor.getParcelableExtra<Collage>("collageLayout")!!.rootElement.rects)
        assertEquals(aspects[1].aspectRatio, editor.getParcelableExtra<AspectRatio>("collageAspect"))
    }

    @Test
    fun theToolbarMenusOfFeedCollageAndCreationsOpenSettings() {
        for (id in listOf(R.id.feed, R.id.collage, R.id.creations)) {
            tab(id)
            // Runs the settings item's action as a click would, without showing the menu.
            page().requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.settings, 0)
            assertEquals(SettingsActivity::class.java.name, started().component!!.className)
        }
    }
}
