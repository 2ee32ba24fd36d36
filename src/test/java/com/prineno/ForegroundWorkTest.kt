package com.prineno

import android.content.Context.MODE_PRIVATE
import com.prineno.landing.LandingActivity
import com.prineno.subscriptions.Receipt
import com.prineno.user.EmailRegistration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The work the app's start sets going: once at the start, and on each return to the foreground. */
@RunWith(RobolectricTestRunner::class)
class ForegroundWorkTest {
    @get:Rule
    val stand = ServerStandIn()
    private val server get() = stand.server
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theStartCountsTheLaunchAndDrawsTheLotteryThenEachForegroundRefreshes() {
        // At the start, with no user and no store receipt: the launch is counted, the lottery drawn.
        waitFor { app.getSharedPreferences("analytics", MODE_PRIVATE).getInt("launch_count", 0) == 1 }
        waitFor { app.getSharedPreferences("feedback", MODE_PRIVATE).getString("lotteryUuid", "") != "" }

        // Signed in while the app is in the background, then back to the foreground.
        val landing = Robolectric.buildActivity(LandingActivity::class.java).create()
        val loginManager = landing.get().loginManager
        blocking { loginManager.register(EmailRegistration("Ann", "ann@example.com", "secret", Receipt("totsie_monthly", "token"), null)).blockingAwait() }
        val before = server.requests().size
        landing.start()
        waitFor {
            val asked = server.requests().drop(before)
            asked.containsAll(listOf("me", "data", "feed")) && asked.any { it.endsWith(".png") }
        }

        // A user the server no longer knows is logged out on the next return.
        server.forget("ann@example.com")
        landing.stop().start()
        waitFor { loginManager.user == null }
    }
}
