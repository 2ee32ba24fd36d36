package com.prineno.creations

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prineno.CreateBottomSheetFragment
import com.prineno.MainActivity
import com.prineno.R
import com.prineno.SubscribedUser
import com.prineno.blocking
import com.prineno.clearStarted
import com.prineno.editor.EditorActivity
import com.prineno.fragment
import com.prineno.nextStarted
import com.prineno.pullDown
import com.prineno.startMain
import com.prineno.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The Creations tab and the share screen, on the main screen of a subscribed user, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreationsJobsTest {
    /**
     * The rule starts the server and subscribes the user before each test, and closes main screens
     * and stops the server after.
     */
    @get:Rule
    val app = SubscribedUser()

    /** The main screen on the Creations tab, once the user's photos (made at these times) are listed. */
    private fun openCreations(vararg times: String): Pair<MainActivity, List<String>> {
        // Ids come back in the order of times, so tests can compare them with list order.
        val ids = times.map { app.server.addPhoto("ann@example.com", it) }
        // Loaded before the screen starts; the first test instead adds a photo later and pulls
        // down to fetch it.
        blocking { app.loginManager.refreshUser().blockingGet() }
        val main = startMain().get()
        // Setting selectedItemId fires the navigation listener, as a tap on the tab would.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.creations
        return main to ids
    }

    private fun MainActivity.memories() = fragment<MemoriesFragment>()!!.requireView()

    /**
     * Waits for exactly count children, so a list still loading times out rather than being read
     * early.
     */
    private fun MainActivity.listed(count: Int): List<View> {
        val list = memories().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount == count }
        return (0 until count).map { list.getChildAt(it) }
    }

    /**
     * Row 0 is the day header and row 1 the photo row, so this needs one photo; its first child is
     * the PhotoView.
     */
    private fun MainActivity.openShareScreen(): View {
        (listed(2)[1] as ViewGroup).getChildAt(0).performClick()
        waitFor { fragment<CreationFragment>()?.view?.isShown == true }
        // Forgets activities started while opening, so a later nextStarted() returns only what a
        // button starts.
        clearStarted()
        return fragment<CreationFragment>()!!.requireView()
    }

    @Test
    fun theEmptyListOpensTheCreateSheetAndPullingDownShowsNewPhotos() {
        val main = openCreations().first
        val button = main.memories().findViewById<TextView>(R.id.button)
        waitFor { button.isShown }
        assertEquals("Create", button.text.toString())

        button.performClick()
        waitFor { main.fragment<CreateBottomSheetFragment>() != null }

        // Added after the first load, so only the pull can bring it in: the list grows to a header
        // and one photo.
        app.server.addPhoto("ann@example.com", "2025-03-03T09:00:00.000Z")
        main.memories().pullDown()
        main.listed(2)
    }

    @Test
    fun photosAreGroupedByDayNewestFirstAndATapOpensTheShareScreen() {
        // Two photos on one day and one the day before: five rows, two headers and three photos.
        val (main, ids) = openCreations("2025-03-02T10:00:00.000Z", "2025-03-03T09:00:00.000Z", "2025-03-03T18:00:00.000Z")

        val items = main.listed(5)
        val photos = items.mapNotNull { (it as? ViewGroup)?.getChildAt(0) as? PhotoView }
        assertEquals(listOf("3 March, 2025", "2 March, 2025"), items.filterIsInstance<TextView>().map { it.text.toString() })
        // Newest first within and across days, so the reversed ids match; the 18:00 photo heads
        // the list.
        assertEquals(ids.reversed(), photos.map { it.photo!!.id })

        photos.first().performClick()
        waitFor { main.fragment<CreationFragment>()?.view?.isShown == true }
        assertEquals(ids.last(), main.fragment<CreationFragment>()!!.requireArguments().getParcelable<Creation>("creation")!!.cloudPhoto!!.id)
    }

    @Test
    fun theShareButtonsFollowTheAppsPresentAndShareTheCopySavedToTheGallery() {
        val app = RuntimeEnvironment.getApplication()
        // Only Facebook is installed, so of the app-specific buttons only its one is expected
        // shown.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = FACEBOOK_PACKAGE
            applicationInfo = ApplicationInfo().apply { packageName = FACEBOOK_PACKAGE }
        })
        // With telephony present the SMS button is expected shown.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val main = openCreations("2025-03-03T09:00:00.000Z").first
        val share = main.openShareScreen()
        val buttons = listOf(R.id.facebookButton, R.id.instagramButton, R.id.twitterButton, R.id.smsButton, R.id.mailButton, R.id.moreButton)
        val status = share.findViewById<TextView>(R.id.statusView)
        assertEquals(listOf(true, false, false, true, true, true), buttons.map { share.findViewById<View>(it).isShown })
        assertEquals("Not saved to camera roll", status.text.toString())

        // Clicks each shown button and collects the intent it starts; nextStarted consumes it, so
        // the next click's intent is read next.
        val sent = buttons.filter { share.findViewById<View>(it).isShown }.map {
            share.findViewById<View>(it).performClick()
            nextStarted()
        }
        // Only the Facebook intent names a package; the other three are left to any app that
        // accepts them.
        assertEquals(listOf(FACEBOOK_PACKAGE, null, null, null), sent.map { it.`package` })
        assertEquals(listOf("image/*", "image/*", "message/rfc822", "image/*"), sent.map { it.type })
        // Every intent sends a MediaStore content URI, so what is shared is the gallery copy.
        assertTrue(sent.all { it.action == Intent.ACTION_SEND && it.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().startsWith("content://media/") })
        assertEquals("Saved to camera roll", status.text.toString())
    }

    @Test
    fun editOpensTheEditorOnTheCloudPhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val main = openCreations("2025-03-03T09:00:00.000Z").first

        main.openShareScreen().findViewById<View>(R.id.editButton).performClick()
        assertEquals(EditorActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun deleteForgetsThePhotoOnTheServerAndTheListFollows() {
        val main = openCreations("2025-03-03T09:00:00.000Z").first

        // negativeButton is delete; the confirmation dialog's positive button carries it out.
        main.openShareScreen().findViewById<View>(R.id.negativeButton).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { main.fragment<MemoriesFragment>()?.view?.findViewById<View>(R.id.button)?.isShown == true }
        // Refreshing from the server shows the photo is gone there, not only from the list.
        assertEquals(emptyList<Any>(), blocking { app.loginManager.refreshUser().blockingGet().photos })
    }
}
