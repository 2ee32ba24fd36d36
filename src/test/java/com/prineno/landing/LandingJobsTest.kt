/*
 * Drives the screens a new user meets before the paywall under Robolectric, against the server the
 * ServerStandIn rule runs for each test. Screens are reached the way the app reaches them. open()
 * builds the activity an intent names, assertNext() waits for a screen to start another and
 * consumes that start, and follow() opens it, so each test walks a chain of real intents. tap()
 * and type() drive views, and shown() reads back their visible texts. waitFor and idleFor let
 * asynchronous work finish before anything is asserted.
 */
package com.prineno.landing

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.material.textfield.TextInputLayout
import com.prineno.BaseActivity
import com.prineno.MainActivity
import com.prineno.R
import com.prineno.ServerStandIn
import com.prineno.blocking
import com.prineno.idleFor
import com.prineno.register
import com.prineno.waitFor
import com.prineno.feedback.FeedbackActivity
import com.prineno.resetpassword.ResetPasswordActivity
import com.prineno.user.LoginActivity
import com.prineno.user.LoginFragment
import com.prineno.user.RegisterActivity
import com.prineno.user.UserMode
import com.prineno.user.loginActivityIntent
import com.prineno.user.registerActivityIntent
import com.prineno.widget.RoundButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The jobs before the paywall, as a new user meets them from the launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LandingJobsTest {
    @get:Rule
    val stand = ServerStandIn()
    private val server get() = stand.server

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity to the resumed state with its views laid out. The !! throws for
     * an intent with no component, and asSubclass throws if the named class is not a BaseActivity.
     */
    private fun open(intent: Intent): BaseActivity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(BaseActivity::class.java), intent).setup().get()

    /**
     * Each call builds a new instance, which is how the tests see where a fresh launch now leads.
     */
    private fun launch() = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** Waits for [from] to start the next screen, of class [expected]. */
    private fun assertNext(from: Activity, expected: Class<out Activity>): Intent {
        // peekNextStartedActivity only looks, so the loop can poll. nextStartedActivity below then
        // removes that intent, so a later assertNext on the same activity sees only a later start.
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        // Hands the intent back so follow() can open the screen it names.
        return shadowOf(from).nextStartedActivity.also { assertEquals(expected.name, it.component?.className) }
    }

    /** The screen [from] went on to, opened. */
    private fun follow(from: Activity, expected: Class<out Activity>) = open(assertNext(from, expected))

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Lets work the click posts, such as starting an activity, run before the test goes on.
        idleFor(200)
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)

    /** The texts [view] shows. */
    private fun shown(view: View): List<String> = when {
        // isShown is also false under a hidden ancestor, so a hidden group drops all of its texts.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Children are read depth-first in child order, which is the order the assertions list,
        // e.g. "Best value" before "Annual" in the yearly button.
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aModeIsChosenAndKeptAndTheIntroFollowsIt() {
        val landing = launch()
        tap(landing, R.id.pregnantImageView)
        assertEquals(UserMode.PREGNANT, landing.loginManager.userMode)
        // Back on the landing screen undoes the mode choice instead of leaving, so the taps below
        // reach the same screen.
        landing.onBackPressed()
        assertEquals(UserMode.NONE, landing.loginManager.userMode)

        tap(landing, R.id.babyImageView)
        tap(landing, R.id.getStartedButton)
        // With no name entered yet, Get started starts nothing.
        assertNull(shadowOf(landing).nextStartedActivity)
        // The name is typed with a trailing space, and the headline below shows it without that
        // space, so the name is trimmed.
        landing.findViewById<TextInputLayout>(R.id.babyNameEditText).editText!!.setText("Mia ")
        tap(landing, R.id.getStartedButton)
        val intro = follow(landing, IntroActivity::class.java)
        // The choice is kept: the launcher now goes straight to the intro.
        assertNext(launch(), IntroActivity::class.java)

        assertEquals(listOf("Capture Mia like this"), shown(intro.findViewById(R.id.captureHeadlineView)))
        assertTrue(shown(intro.findViewById(R.id.newStickerVideoContainer)).contains("Fresh stickers and art for Mia, every week."))
        // The slideshows show their pictures, the video cards (no videos here) their placeholders, then the footer.
        val slide = intro.findViewById<View>(R.id.captureCardView).findViewById<ImageView>(R.id.imageView1)
        val placeholder = intro.findViewById<View>(R.id.topVideoCardView).findViewById<ImageView>(R.id.errorImageView)
        // The footer reaching alpha 1 marks its fade-in as done, and the buttons inside it are
        // tapped only after that.
        waitFor { slide.drawable != null && placeholder.drawable != null && intro.findViewById<View>(R.id.startTrialLayout).alpha == 1f }
        tap(intro, R.id.getFreeTrialButton)
        assertNext(intro, TrialActivity::class.java)
        tap(intro, R.id.loginButton)
        assertNext(intro, LoginActivity::class.java)
    }

    @Test
    fun thePaywallSellsWhatTheStoreDescribesAndAPurchaseEndsUnpaid() {
        val trial = open(trialActivityIntent(app))
        waitFor { trial.findViewById<View>(R.id.yearlyButton).visibility == View.VISIBLE }
        // The stand-in store's products: monthly $4.99 with 3 days' trial, yearly $39.99 with 7.
        assertEquals(listOf("Monthly", "Start your 3-day free trial today", "Then $4.99 per month"), shown(trial.findViewById(R.id.monthlyButton)))
        // Per month, the yearly plan is $39.99 / 12 = $3.3325, shown as $3.33.
        assertEquals(listOf("Best value", "Annual", "30% off", "Start your 7-day free trial today", "Then $3.33 per month, billed annually ($39.99 / year)"),
            shown(trial.findViewById(R.id.yearlyButton)))

        // A purchase: the store's flow ends without one, and the user stays here, signed out.
        val getTrialButton = trial.findViewById<RoundButton>(R.id.getTrialButton)
        // Choosing a plan starts the purchase at once: the trial button is loading before the
        // click returns.
        trial.findViewById<View>(R.id.monthlyButton).performClick()
        assertTrue(getTrialButton.isLoading)
        waitFor { !getTrialButton.isLoading }
        assertTrue(trial.findViewById<View>(R.id.monthlyButton).isSelected)
        assertNull(shadowOf(trial).nextStartedActivity)
        assertFalse(trial.isFinishing)
        assertNull(trial.loginManager.user)
        assertEquals(View.GONE, trial.findViewById<View>(R.id.restoreButton).visibility)

        tap(trial, R.id.supportButton)
        assertNext(trial, FeedbackActivity::class.java)
        val footer = trial.findViewById<TextView>(R.id.getTrialFooterView)
        (footer.text as Spanned).getSpans(0, footer.text.length, ClickableSpan::class.java)[0].onClick(footer)
        // The footer's first clickable span opens the privacy page as a custom tab, whose intent
        // carries the session extra that CustomTabsIntent sets.
        val customTab = shadowOf(trial).nextStartedActivity
        assertEquals("http://www.photoapp.example/legal#privacy", customTab.dataString)
        assertTrue(customTab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        tap(trial, R.id.loginButton)
        assertNext(trial, LoginActivity::class.java)

        register()
        // A sign-in made outside the screen still reaches it: once the screen sees the user, the
        // login button gives way to log out.
        waitFor { trial.findViewById<View>(R.id.logoutButton).visibility == View.VISIBLE }
        assertEquals(View.GONE, trial.findViewById<View>(R.id.loginButton).visibility)
        tap(trial, R.id.logoutButton)
        assertNext(trial, LoginActivity::class.java)
        assertNull(trial.loginManager.user)
    }

    @Test
    fun logInWithEmailOrResetThePassword() {
        // Leaves a known account on the server with nobody signed in, so the launcher opens the
        // landing screen.
        blocking { register().logout().blockingAwait() }
        val landing = launch()
        val login = follow(landing.also { tap(it, R.id.loginButton) }, LoginActivity::class.java)
        type(login, R.id.emailEditText, "ann@example.com")
        type(login, R.id.passwordEditText, "wrong")
        tap(login, R.id.loginRegisterButton)
        waitFor { login.findViewById<TextInputLayout>(R.id.passwordTextInputLayout).error != null }
        assertEquals("The password you entered is incorrect.", login.findViewById<TextInputLayout>(R.id.passwordTextInputLayout).error)

        tap(login, R.id.forgotPasswordButton)
        val reset = follow(login, ResetPasswordActivity::class.java)
        type(reset, R.id.emailEditText, "ann@example.com")
        tap(reset, R.id.resetButton)
        // Waits until the confirmation text appears anywhere in the reset screen's window.
        waitFor { shown(reset.window.decorView).contains(reset.getString(R.string.reset_password_email)) }
        assertEquals(listOf(mapOf("kind" to "password_reset", "email" to "ann@example.com")), server.inbox())
        // A hardware Enter in the field asks once more: once for its key down and up.
        reset.findViewById<View>(R.id.emailEditText).run { listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_ENTER)) } }
        waitFor { server.inbox().size >= 2 }
        // The pause gives any further request time to arrive, so the exact count of two shows that
        // the key-up event did not send a third.
        Thread.sleep(300)
        assertEquals(2, server.inbox().size)

        type(login, R.id.passwordEditText, "secret")
        tap(login, R.id.loginRegisterButton)
        assertNext(login, TrialActivity::class.java)
    }

    @Test
    fun aLotteryWinnerRegistersFromTheIntro() {
        server.setLotteryWins(true)
        val landing = launch()
        tap(landing, R.id.pregnantImageView)
        tap(landing, R.id.getStartedButton)
        val intro = follow(landing, IntroActivity::class.java)
        // For a lottery winner the trial button's label changes to Continue, and the test taps it
        // only after that.
        waitFor { intro.findViewById<RoundButton>(R.id.getFreeTrialButton).text == intro.getString(R.string._continue) }
        tap(intro, R.id.getFreeTrialButton)
        // For a winner, Continue leads to registration rather than to the paywall.
        val register = follow(intro, RegisterActivity::class.java)
        type(register, R.id.nameEditText, "Ann")
        type(register, R.id.emailEditText, "ann@example.com")
        type(register, R.id.passwordEditText, "secret1")
        tap(register, R.id.loginRegisterButton)
        assertNext(register, MainActivity::class.java)
    }

    @Test
    fun facebookRegistersThenLogsIn() {
        server.setLotteryWins(true)
        // The screen the intro's "Continue" opens for a lottery winner, once the draw is in.
        val registering = Robolectric.buildActivity(RegisterActivity::class.java, registerActivityIntent(app, false)).setup()
        val register = registering.get()
        // The form is a LoginFragment in R.id.fragment, and the cast fails if another fragment
        // sits there.
        val fragment = register.supportFragmentManager.findFragmentById(R.id.fragment) as LoginFragment
        // Each poll takes the first value lotteryUserId() emits, and the wait ends once that value
        // holds an id.
        waitFor { fragment.feedbackController.lotteryUserId().blockingFirst().isPresent }
        tap(register, R.id.facebookButton)
        assertNext(register, MainActivity::class.java)
        registering.pause().stop().destroy()

        // Signed out, the same Facebook account logs in.
        register.loginManager.logout().blockingAwait()
        val login = open(loginActivityIntent(app))
        tap(login, R.id.facebookButton)
        assertNext(login, MainActivity::class.java)
    }
}
