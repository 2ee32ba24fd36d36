package com.prineno.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.prineno.R
import com.prineno.idleFor
import com.prineno.kotlin.correctAppName
import com.prineno.landing.LandingActivity
import com.prineno.reengagement.EXTRA_NOTIFICATION_COPY_ID
import com.prineno.reengagement.ReengagementReceiver
import com.prineno.waitFor
import org.joda.time.DateTimeUtils
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** The app's notifications as it schedules them from its start, leaving and returning to the foreground. */
@RunWith(RobolectricTestRunner::class)
class NotificationsJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notificationManager = app.getSystemService(NotificationManager::class.java)
    private val posted get() = shadowOf(notificationManager).allNotifications
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    @Before
    fun setUp() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        DateTimeUtils.setCurrentMillisFixed(LocalDate(2026, 6, 1).toDateTimeAtStartOfDay().millis)
    }

    @After
    fun tearDown() = DateTimeUtils.setCurrentMillisSystem()

    private fun alarmsFor(receiver: Class<*>) = alarms.filter { shadowOf(it.operation).savedIntent.component!!.className == receiver.name }

    /**
     * Sends the app to the background, then fires the first alarm of [receiver]; returns the
     * alarm's intent and the notification's title, once checked that it opens the landing screen
     * on the push channel. Back in the foreground, the alarms and the notification are cleared.
     */
    private fun backgroundThenFirstAlarm(receiver: Class<*>): Pair<Intent, String> {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup()
        landing.pause().stop()
        waitFor { alarmsFor(receiver).isNotEmpty() }
        val alarm = alarmsFor(receiver).minByOrNull { it.triggerAtMs }!!
        alarm.operation!!.send()
        idleFor(100)

        val notification = posted.single()
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notificationManager.getNotificationChannel(notification.channelId).importance)
        assertEquals(LandingActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        landing.start()
        waitFor { alarmsFor(receiver).isEmpty() && posted.isEmpty() }
        return shadowOf(alarm.operation).savedIntent to notification.extras.getString(Notification.EXTRA_TITLE)!!
    }

    @Test
    fun thePackagedNotificationsForTheCountryAreScheduledInTheBackground() {
        // On 1 June, Father's Day is the first date ahead for the device's country (US).
        assertEquals(app.getString(R.string.notif_fathers_day_title), backgroundThenFirstAlarm(PackagedAlarmReceiver::class.java).second)
    }

    @Test
    fun theRemindersOfASignedOutUserAreScheduledInTheBackground() {
        val (intent, title) = backgroundThenFirstAlarm(ReengagementReceiver::class.java)
        val copyId = intent.getIntExtra(EXTRA_NOTIFICATION_COPY_ID, 0)
        assertEquals(app.getString(app.resources.getIdentifier("retarget_notif_${copyId}_title", "string", app.packageName)).correctAppName(app), title)
    }
}
