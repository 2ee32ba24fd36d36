package com.prineno

import android.net.Uri
import com.bumptech.glide.Glide
import com.prineno.data.Image
import com.prineno.landing.LandingActivity
import com.prineno.subscriptions.Receipt
import com.prineno.user.EmailRegistration
import java.io.File
import java.util.concurrent.Executors
import org.joda.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What the app does by itself at its start and each time it comes back to the foreground. */
@RunWith(RobolectricTestRunner::class)
class ForegroundWorkTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val stand = ServerStandIn()
    private val server get() = stand.server

    private fun downloaded(name: String) = File(app.getExternalFilesDir(null), "downloads/$name").let { if (it.exists()) it.readText() else "" }

    /** Whether Glide's disk cache holds the image, without fetching it. */
    private fun cached(image: Image) = runCatching {
        Executors.newSingleThreadExecutor().submit<File> { Glide.with(app).downloadOnly().load(image).onlyRetrieveFromCache(true).submit().get() }.get()
    }.isSuccess

    @Test
    fun atStartTheLotteryIsCheckedAndTheLaunchCounted() {
        val prefs = app.getSharedPreferences("feedback", 0)
        waitFor { prefs.getString("lotteryUuid", "")!!.isNotEmpty() }

        // The server takes a registration for a draw entry only if the check reached it.
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        blocking { landing.loginManager.register(EmailRegistration("Ann", "ann@example.com", "secret", null, prefs.getString("lotteryUuid", ""))).blockingAwait() }
        assertEquals(1, app.getSharedPreferences("analytics", 0).getInt("launch_count", 0))
    }

    @Test
    fun backInTheForegroundTheUserCatalogueAndFeedAreRefreshedAndTheImagesPreloaded() {
        // Signed in while in the background, then subscribed by the server.
        val landing = Robolectric.buildActivity(LandingActivity::class.java).create()
        val loginManager = landing.get().loginManager
        blocking { loginManager.register(EmailRegistration("Ann", "ann@example.com", "secret", Receipt("totsie_monthly", "token"), null)).blockingAwait() }
        server.setSubscription("ann@example.com", "google")
        idleFor(1000)
        assertFalse(loginManager.user!!.hasActiveSubscription || downloaded("feed.json").contains("Pregnancy stickers"))

        landing.start()
        waitFor { loginManager.user!!.hasActiveSubscription }
        waitFor { downloaded("data.json").contains("\"Pregnancy\"") && downloaded("feed.json").contains("Pregnancy stickers") }
        waitFor { cached(Image("downloads/category_images/category_pregnancy.png", Uri.parse(server.url() + "art/category_pregnancy.png"), Instant(1714521600000L))) }
    }
}
