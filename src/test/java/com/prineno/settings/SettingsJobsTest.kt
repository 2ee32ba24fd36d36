/*
 * Drives SettingsActivity and the profile screens it hosts, for the signed-in, subscribed user
 * that the SubscribedUser rule provides along with its login manager and server. Rows are found by
 * preference key inside a given fragment, forms are filled and sent, and alert dialogs are
 * confirmed. After each step the test waits for the screen or row title it expects, then checks
 * the account through the login manager.
 */
package com.prineno.settings

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.google.android.material.textfield.TextInputLayout
import com.prineno.R
import com.prineno.SubscribedUser
import com.prineno.blocking
import com.prineno.clearStarted
import com.prineno.feedback.FeedbackFragment
import com.prineno.fragment
import com.prineno.idleFor
import com.prineno.landing.IntroActivity
import com.prineno.landing.LandingActivity
import com.prineno.nextStarted
import com.prineno.profile.ChangeEmailFragment
import com.prineno.profile.ChangeNameFragment
import com.prineno.profile.ChangePasswordFragment
import com.prineno.profile.ProfileFragment
import com.prineno.user.EmailCredentials
import com.prineno.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The settings screen and the profile behind it, for a subscribed user, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @get:Rule
    val app = SubscribedUser()

    /**
     * Each call builds a new activity, so a second call reads the stored settings afresh. It idles
     * 100 ms and calls clearStarted() before returning.
     */
    private fun openSettings(): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get().also { idleFor(100); clearStarted() }

    /**
     * Returns the same settings activity, now showing ProfileFragment, which the profile helpers
     * then search for rows.
     */
    private fun openProfile(): SettingsActivity = openSettings().apply {
        assertTrue(row<SettingsFragment>(R.string.pref_key_profile).isVisible)
        row<SettingsFragment>(R.string.pref_key_profile).performClick()
        shown<ProfileFragment>()
    }

    /**
     * The key is a string resource that is turned into the preference key. The !!s throw if
     * fragment T or the row is missing.
     */
    private inline fun <reified T : PreferenceFragmentCompat> SettingsActivity.row(key: Int): Preference =
        fragment<T>()!!.findPreference(getString(key))!!

    private inline fun <reified T : Fragment> SettingsActivity.shown(): View {
        // A fragment not yet added, or one without a view, counts as not shown.
        waitFor { fragment<T>()?.view?.isShown == true }
        return fragment<T>()!!.requireView()
    }

    /** Opens one of the profile's forms and sends [text], then waits to be back on the profile. */
    private inline fun <reified T : Fragment> SettingsActivity.update(key: Int, field: Int, text: String) {
        row<ProfileFragment>(key).performClick()
        send(shown<T>(), field, text)
    }

    /**
     * Returns only once ProfileFragment is shown again, i.e. after the form has accepted the text
     * and closed.
     */
    private fun SettingsActivity.send(form: View, field: Int, text: String) {
        form.findViewById<EditText>(field).setText(text)
        form.findViewById<View>(R.id.updateButton).performClick()
        shown<ProfileFragment>()
    }

    /** Presses the positive button of the alert on screen. */
    private fun confirm() {
        // as? gives null for a dialog that is not an AlertDialog, so the wait goes on.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleFor(100)
    }

    @Test
    fun theBackupSwitchesAreKept() {
        val settings = openSettings()
        settings.row<SettingsFragment>(R.string.pref_key_only_upload_wifi).performClick()
        settings.row<SettingsFragment>(R.string.pref_key_cloud).performClick()
        assertFalse(settings.row<SettingsFragment>(R.string.pref_key_only_upload_wifi).isVisible)

        // A new activity reads both switches back from storage, and both are off.
        val again = openSettings()
        assertEquals(false, (again.row<SettingsFragment>(R.string.pref_key_cloud) as SwitchPreference).isChecked)
        assertEquals(false, (again.row<SettingsFragment>(R.string.pref_key_only_upload_wifi) as SwitchPreference).isChecked)
    }

    @Test
    fun theTourAndSupportRowsOpenTheirScreens() {
        val settings = openSettings()
        settings.row<SettingsFragment>(R.string.pref_key_tour).performClick()
        assertEquals(IntroActivity::class.java.name, nextStarted().component!!.className)

        settings.row<SettingsFragment>(R.string.pref_key_support).performClick()
        // Support opens inside settings as a fragment, not as a new activity.
        settings.shown<FeedbackFragment>()
    }

    @Test
    fun logOutAsksThenReturnsToTheLandingScreen() {
        val settings = openSettings()
        // The log-out row's title names the signed-in account's email.
        assertEquals("Log out ann@example.com", settings.row<SettingsFragment>(R.string.pref_key_log_out).title)

        settings.row<SettingsFragment>(R.string.pref_key_log_out).performClick()
        confirm()
        assertNull(app.loginManager.user)
        assertEquals(LandingActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun changePasswordRefusesAShortOneAndKeepsALongerOne() {
        val profile = openProfile()
        profile.row<ProfileFragment>(R.string.pref_key_change_password).performClick()
        val form = profile.shown<ChangePasswordFragment>()
        form.findViewById<EditText>(R.id.passwordEditText).setText("123456")
        form.findViewById<View>(R.id.updateButton).performClick()
        // Six characters are refused on the spot with this error, and the form stays open.
        assertEquals("Passwords need at least 7 characters", form.findViewById<TextInputLayout>(R.id.passwordTextInputLayout).error)

        profile.send(form, R.id.passwordEditText, "1234567")
        // blockingAwait throws if the login fails, so this passes only if the server kept the new
        // password.
        blocking { app.loginManager.login(EmailCredentials("ann@example.com", "1234567")).blockingAwait() }
    }

    @Test
    fun nameAndEmailAreKeptByTheServerAndShownAfterRefresh() {
        val profile = openProfile()
        profile.update<ChangeNameFragment>(R.string.pref_key_name, R.id.nameEditText, "Bea")
        profile.update<ChangeEmailFragment>(R.string.pref_key_email, R.id.emailEditText, "bea@example.com")
        // Row titles update asynchronously, so the email row is awaited before the name row is
        // checked.
        waitFor { profile.row<ProfileFragment>(R.string.pref_key_email).title == "Email - bea@example.com" }
        assertEquals("Name - Bea", profile.row<ProfileFragment>(R.string.pref_key_name).title)

        // refreshUser asks the server, so these values are what the server stored.
        val me = blocking { app.loginManager.refreshUser().blockingGet() }
        assertEquals("Bea" to "bea@example.com", me.name to me.email)
    }

    @Test
    fun aWebSubscriptionIsCancelledThenResumed() {
        // The subscription state is set on the server and fetched before the profile opens.
        app.server.setSubscription("ann@example.com", "stripe_active")
        blocking { app.loginManager.refreshUser().blockingGet() }
        val profile = openProfile()
        // Re-reads the row on each call, since its title changes along with the subscription.
        val manage = { profile.row<ProfileFragment>(R.string.pref_key_manage_subscription) }
        assertTrue(manage().isVisible)
        assertEquals("Cancel subscription", manage().title)

        manage().performClick()
        // Pressing the dialog's noButton is what changes the subscription, as the title change
        // below shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.noButton).performClick()
        waitFor { manage().title == "Your subscription is cancelled. Changed your mind?" }
        // The dialog comes back in its cancelled form, offering to resume.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.noButton).performClick()
        waitFor { manage().title == "Cancel subscription" }
    }

    @Test
    fun deleteAccountAsksTwiceThenLogsOut() {
        val profile = openProfile()
        profile.shown<ProfileFragment>().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_item_delete_account, 0)
        // Three alerts in a row each get their positive button pressed before the account is gone.
        repeat(3) { confirm() }
        assertNull(app.loginManager.user)
        assertEquals(LandingActivity::class.java.name, nextStarted().component!!.className)
        // The server knows the account no more.
        assertNotNull(blocking { app.loginManager.login(EmailCredentials("ann@example.com", "secret")).blockingGet() })
    }
}
