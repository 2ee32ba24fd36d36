/*
 * Robolectric tests of FeedbackActivity, each opened through openFeedback and driven by clicks on
 * its FeedbackFragment's views, with results read from the rule's server inbox or from started
 * intents. choose selects a spinner option by its label. send fills and submits that form, then
 * closes the thanks dialog that thanks waits for, so a test can send several times on one
 * activity. Tests call subscribe(server) before openFeedback when a signed-in email is expected.
 */
package com.prineno.feedback

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.prineno.R
import com.prineno.ServerStandIn
import com.prineno.fragment
import com.prineno.idleFor
import com.prineno.nextStarted
import com.prineno.subscribe
import com.prineno.waitFor
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The support screen as the app hosts it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedbackJobsTest {
    @get:Rule
    val stand = ServerStandIn()
    /**
     * Read through the rule on each access, so it names the rule's current server.
     */
    private val server get() = stand.server

    /** The support screen, once the signed-in user's email (if any) has reached the feedback settings. */
    private fun openFeedback(): FeedbackActivity {
        idleFor(100)
        return Robolectric.buildActivity(FeedbackActivity::class.java).setup().get().also { idleFor(100) }
    }

    /** Picks the option with this label in the spinner; returns the form. */
    private fun FeedbackActivity.choose(label: Int): View {
        val form = fragment<FeedbackFragment>()!!.requireView()
        val spinner = form.findViewById<Spinner>(R.id.spinner)
        // Compares each item with the label's string, so it follows the resource text; first
        // throws if no item matches.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == getString(label) })
        idleFor(100)
        return form
    }

    /**
     * Waits until the newest alert dialog is showing, then returns that dialog.
     */
    private fun thanks(): AlertDialog {
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** Sends [label]'s form with a picked image and typed text; returns what reached the inbox once thanks show, then closes them. */
    private fun FeedbackActivity.send(label: Int): Map<String, Any> {
        val image = File(cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val form = choose(label)
        form.findViewById<View>(R.id.selectImageView).performClick()
        // Answers the picker request that the click started with the three-byte file, as a
        // successful result.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        waitFor { form.findViewById<View>(R.id.attachedImageCardView).isShown }
        form.findViewById<TextView>(R.id.feedbackMessageText).text = "Love it"
        form.findViewById<View>(R.id.continueButton).performClick()

        // The thanks dialog is waited for first, so the inbox's last entry is this send's.
        val sent = thanks().also { assertEquals("Thanks!", shadowOf(it).title) }.let { server.inbox().last() }
        // The message is stored under the key named by kind, e.g. sent["feedback"] for feedback,
        // and must begin with the typed text and a line break.
        assertTrue((sent[sent["kind"]] as String).startsWith("Love it\n"))
        assertArrayEquals(byteArrayOf(1, 2, 3), sent["image"] as ByteArray)
        // Closes thanks with its negative button; the second test then expects an empty message
        // and no attached image.
        thanks().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleFor(100)
        return sent
    }

    @Test
    fun withoutAKnownEmailThePromptAsksForOneAndSignedOutSupportIsSentWithIt() {
        val activity = openFeedback()
        // With no email known, the prompt is already the latest dialog once the screen opens.
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        val confirm = prompt.getButton(DialogInterface.BUTTON_POSITIVE)
        prompt.findViewById<EditText>(R.id.emailField).setText("cat@example")
        // "cat@example" leaves the confirm button disabled; only the full address below lets the
        // click close the prompt.
        assertFalse(confirm.isEnabled)

        prompt.findViewById<EditText>(R.id.emailField).setText("cat@example.com")
        confirm.performClick()
        assertFalse(prompt.isShowing)
        // The confirmed address lands in the fragment's controller.
        assertEquals("cat@example.com", activity.fragment<FeedbackFragment>()!!.feedbackController.userEmail)

        for ((label, kind) in listOf(R.string.feedback_option_feedback to "feedback", R.string.feedback_option_issue to "issue")) {
            val sent = activity.send(label)
            // Signed-out sends carry lottery "0" and no subscription_type entry.
            assertEquals(listOf(kind, "cat@example.com", "0", null), listOf(sent["kind"], sent["email"], sent["lottery"], sent["subscription_type"]))
        }
    }

    @Test
    fun feedbackAndIssuesAreSentWithTheirImageThenThanksAndAClearedForm() {
        subscribe(server)
        val activity = openFeedback()
        for ((label, kind) in listOf(R.string.feedback_option_feedback to "feedback", R.string.feedback_option_issue to "issue")) {
            val sent = activity.send(label)
            assertEquals(kind to "ann@example.com", sent["kind"] to sent["email"])
            val form = activity.fragment<FeedbackFragment>()!!.requireView()
            assertEquals("", form.findViewById<TextView>(R.id.feedbackMessageText).text.toString())
            assertFalse(form.findViewById<View>(R.id.attachedImageCardView).isShown)
        }
    }

    @Test
    fun theSubscriptionOptionAsksForTheCancelEmail() {
        subscribe(server)
        openFeedback().choose(R.string.feedback_option_subscription).findViewById<View>(R.id.continueButton).performClick()

        assertEquals("Inquiry submitted", shadowOf(thanks()).title)
        // Exactly one entry reaches the inbox, holding only the kind and the email, with no
        // message or image.
        assertEquals(listOf(mapOf("kind" to "cancel_email", "email" to "ann@example.com")), server.inbox())
    }

    @Test
    fun contactUsOpensAnEmailToSupport() {
        subscribe(server)
        val activity = openFeedback()
        // Registers a mail app for text/html ACTION_SEND so the contact intent can resolve.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/html"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.mail"; name = "Compose" } })
        activity.choose(R.string.feedback_option_other).findViewById<View>(R.id.continueButton).performClick()

        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the email intent, whose recipient list is checked.
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("support@mail.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
