/*
 * Starts the app as the launcher would and checks where it routes. A launched activity is built
 * through setup. The next started activity is read from each screen's shadow, after the main
 * looper is idled wherever routing follows a server answer.
 */
package com.prineno

import android.app.Activity
import android.os.Looper
import android.view.View
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import com.prineno.landing.LandingActivity
import com.prineno.landing.TrialActivity
import com.prineno.subscriptions.Receipt
import com.prineno.user.EmailRegistration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app as Android starts it: the manifest's Application and launcher, the real component, the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val stand = ServerStandIn()
    private val server get() = stand.server

    @Before
    fun setUp() {
        // The test waits on the main thread: results are delivered where they arrive.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxAndroidPlugins.reset()
    }

    /**
     * Resolves the launcher activity from the manifest at run time, so the test follows whatever
     * the manifest declares.
     */
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    /**
     * Reading the shadow's next started activity removes it from the queue, so each call sees a
     * newer start or null.
     */
    private fun nextStarted(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * Runs the main looper's queued work first, since the routing checked after register and
     * refreshUser is read this way.
     */
    private fun nextStartedWhenIdle(activity: Activity): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return nextStarted(activity)
    }

    @Test
    fun theLauncherShowsTheLandingScreen() {
        val activity = launch()

        assertTrue(activity is LandingActivity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pregnantImageView).visibility)
        // The landing screen starts no other screen on its own.
        assertEquals(null, nextStarted(activity))
    }

    @Test
    fun routingFollowsTheUserAndTheSubscription() {
        // No user: a screen outside the login flow goes to landing.
        val main = Robolectric.buildActivity(MainActivity::class.java).create().start().get()
        assertEquals(LandingActivity::class.java.name, nextStarted(main))

        // Signed in without a subscription: the paywall.
        val landing = launch() as LandingActivity
        landing.loginManager.register(EmailRegistration("Ann", "ann@example.com", "secret", Receipt("totsie_monthly", "token"), null))
            .blockingAwait()
        assertEquals(TrialActivity::class.java.name, nextStartedWhenIdle(landing))

        // Subscribed (marked so by test code alone): the main screen.
        server.setSubscription("ann@example.com", "google")
        val trial = Robolectric.buildActivity(TrialActivity::class.java).create().start().get()
        // Fetches the user again, so the subscription the server now records is seen before the
        // routing is checked.
        trial.loginManager.refreshUser().blockingGet()
        assertEquals(MainActivity::class.java.name, nextStartedWhenIdle(trial))
    }
}
