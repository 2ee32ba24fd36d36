package com.prineno.data

import android.content.Context
import backend.Server
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.facebook.login.LoginManager as FacebookLoginManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.prineno.analytics.Analytics
import com.prineno.api.ApiModule
import com.prineno.api.LegacyController
import com.prineno.api.models.FeedItemType
import com.prineno.billing.BillingModule
import com.prineno.feed.FeedManager
import com.prineno.feedback.FeedbackController
import com.prineno.iab.PlayBillingManager
import com.prineno.subscriptions.SubscriptionManager
import com.prineno.user.LoginManager
import com.prineno.user.UserModule
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The catalogue and the feed from the server stand-in, as the sticker, backdrop and feed screens read them. */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    private val server = Server.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val moshi = Moshi.Builder().apply(ApiModule().moshiBuilderConfigurator()).build()
    private val retrofit = ApiModule().run { retrofit(server.url(), retrofitBuilder(moshi, OkHttpClient())) }
    private val totsieApi = ApiModule().totsieApi(retrofit)
    private val loginManager: LoginManager

    init {
        // The test thread is the main thread: results are delivered where they arrive.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        loginManager = LoginManager(context, UserModule().api(retrofit), FacebookLoginManager.getInstance(), moshi)
    }

    @After
    fun tearDown() {
        // Stops the server and restores RxAndroid's default scheduler so later tests start clean.
        server.stop()
        RxAndroidPlugins.reset()
    }

    @Test
    fun theCatalogueComesFromTheServer() {
        // DataManager needs a FeedbackController, which pulls in analytics and a subscription
        // manager; the billing availability flag is a constant true.
        val prefs = RxSharedPreferences.create(context.getSharedPreferences("analytics", Context.MODE_PRIVATE))
        val analytics = Analytics(context, FirebaseAnalytics.getInstance(context), prefs)
        val skus = BillingModule().skus()
        val subscriptionManager = SubscriptionManager(PlayBillingManager(context, analytics, Observable.just(true), skus), skus)
        val feedbackController = FeedbackController(context, loginManager, subscriptionManager, analytics, LegacyController(context))
        val dataManager = DataManager(context, loginManager, OkHttpClient(), moshi, totsieApi, feedbackController)

        // The packaged catalogue first, then the server's.
        assertEquals(listOf("Shapes"), dataManager.categories().blockingFirst().map { it.name })
        // Waits for the download before the next read.
        dataManager.refresh().blockingAwait()

        // The server's categories lead and the packaged Shapes category stays last.
        assertEquals(listOf("Pregnancy", "Baby", "Shapes"), dataManager.categories().blockingFirst().map { it.name })
        assertEquals(listOf("sticker_week_12", "sticker_week_20", "sticker_week_30", "sticker_week_40", "sticker_bump", "sticker_heart", "sticker_star"),
            dataManager.overlays("category_pregnancy").blockingFirst().map { it.nameKey })
        assertEquals(listOf("backdrop_garden", "backdrop_beach"), dataManager.backdrops("backdrop_category_outdoors").blockingFirst().map { it.nameKey })
    }

    @Test
    fun theFeedComesFromTheServer() {
        val feedManager = FeedManager(context, loginManager, moshi, totsieApi)

        // The packaged feed first, then the server's, which has an item of each type.
        assertEquals(listOf(FeedItemType.INSPIRATION), feedManager.feed().blockingFirst().map { it.type })
        // forceRefresh makes the first emission come from the server rather than the packaged
        // feed.
        val feed = feedManager.feed(forceRefresh = true).blockingFirst()

        // One item of each FeedItemType, in enum declaration order.
        assertEquals(FeedItemType.values().toList(), feed.map { it.type })
        // Compared with the start of today in the default zone, so the check is tied to the day it
        // runs.
        assertEquals(DateTime.now().withTimeAtStartOfDay(), feed.first().timeModified)
    }

    @Test
    fun aBrokenStoredFeedGivesWayToThePackagedOne() {
        // As a write cut short leaves it.
        File(context.getExternalFilesDir(null) ?: context.filesDir, "downloads/feed.json").apply { parentFile!!.mkdirs() }.writeText("""{"feed": [""")
        // Made after the truncated file is written, so its first read meets the broken JSON.
        val feedManager = FeedManager(context, loginManager, moshi, totsieApi)

        // The timeout turns a stream that never emits into a failure instead of a hang.
        assertEquals(listOf(FeedItemType.INSPIRATION), feedManager.feed().timeout(10, TimeUnit.SECONDS).blockingFirst().map { it.type })
    }
}
