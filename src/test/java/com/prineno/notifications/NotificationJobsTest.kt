/*
 * Checks the notification setup that the app's own start performs. The push channel exists at
 * once. Sending the landing screen to the background schedules packaged-date and reengagement
 * alarms, and each alarm posts a notification that opens the landing screen. Bringing the screen
 * back to the foreground cancels the alarms and clears the notifications. The Joda clock is fixed
 * before each test and released after it, so trigger times can be compared exactly.
 */
package com.prineno.notifications

import android.app.AlarmManager
import android.app.NotificationManager
import com.prineno.R
import com.prineno.landing.LandingActivity
import com.prineno.reengagement.ReengagementReceiver
import com.prineno.ServerStandIn
import com.prineno.waitFor
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** Notifications as the app's start sets them up: the push channel, and the alarms of a signed-out user in the background. */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    @get:Rule
    val stand = ServerStandIn()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadows expose what was scheduled and posted, so these can be read without waiting on
     * real time.
     */
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notificationManager = app.getSystemService(NotificationManager::class.java)
    private val notifications = shadowOf(notificationManager)

    @Before
    fun setUp() {
        DateTimeUtils.setCurrentMillisFixed(LocalDate(2026, 6, 1).toDateTimeAtStartOfDay().millis)
        // Permits the scheduler to set exact alarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    @After
    fun tearDown() {
        DateTimeUtils.setCurrentMillisSystem()
    }

    /**
     * An alarm belongs to a receiver when its pending intent's saved intent names that receiver's
     * class.
     */
    private fun alarmsTo(receiver: Class<*>) =
        alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.component?.className == receiver.name }

    /** Fires the first alarm set for [receiver] and returns the notification it posts under [id]. */
    private fun fire(receiver: Class<*>, id: Int): android.app.Notification {
        // send() fires the pending intent as the system would, and first() throws if no alarm is
        // set for the receiver.
        alarmsTo(receiver).first().operation!!.send()
        waitFor { notifications.getNotification(id) != null }
        return notifications.getNotification(id)
    }

    @Test
    fun backgroundSchedulesBothKindsOfAlarmThatOpenLandingAndForegroundClearsThem() {
        assertNotNull(notificationManager.getNotificationChannel(Channel.PUSH.name))

        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup()
        // While the landing screen is in front, no alarm is left set.
        waitFor { alarms.scheduledAlarms.isEmpty() }
        landing.pause().stop()
        // Every reminder, counted from the first launch that the start stored, the first on the next day at 09:43.
        waitFor { alarmsTo(PackagedAlarmReceiver::class.java).isNotEmpty() && alarmsTo(ReengagementReceiver::class.java).size == 20 }
        // The expected first reminder is derived from the first-launch time stored in these
        // preferences, not from the fixed clock.
        val firstLaunch = DateTime(app.getSharedPreferences("reengagement", 0).getLong("firstLaunchTime", 0))
        val reminders = alarmsTo(ReengagementReceiver::class.java).map { it.triggerAtTime }.sorted()
        assertEquals(firstLaunch.plusDays(1).withTime(9, 43, 0, 0).millis, reminders.first())

        // Each receiver is paired with the notification id it posts under.
        for ((receiver, id) in listOf(PackagedAlarmReceiver::class.java to R.id.scheduled_notification,
                ReengagementReceiver::class.java to R.id.reengagement_notification)) {
            val opens = shadowOf(fire(receiver, id).contentIntent).savedIntent
            assertEquals(LandingActivity::class.java.name, opens.component?.className)
        }

        landing.start()
        waitFor { alarms.scheduledAlarms.isEmpty() }
        waitFor { notifications.allNotifications.isEmpty() }
    }
}
