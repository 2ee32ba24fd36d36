/*
 * Builds a PackagedAlarmScheduler by hand on a plain Application and checks the alarms it sets
 * from the packaged schedule on a fixed day. Only dates still ahead that apply to the device's
 * country are kept, each at 09:43 local time, and the earliest alarm carries its title resource.
 * Computation work runs on the test thread through a trampoline, so the alarms can be read right
 * after construction.
 */
package com.prineno.notifications

import android.app.Application
import org.robolectric.annotation.Config
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.telephony.TelephonyManager
import com.prineno.R
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTimeUtils
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/**
 * The packaged schedule (assets/notifications/english_notifications.plist) on a US device in the
 * background on 1 June 2026: the dates still ahead for the US, each at 09:43 local time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the rule alone: the app's own start schedules alarms of its own
class PackagedAlarmSchedulerTest {
    @After
    fun tearDown() {
        DateTimeUtils.setCurrentMillisSystem()
        // Removes the trampoline handler so later tests get the real computation scheduler.
        RxJavaPlugins.reset()
    }

    @Test
    fun schedulesThePlistDatesStillAheadForTheDeviceCountry() {
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        DateTimeUtils.setCurrentMillisFixed(LocalDate(2026, 6, 1).toDateTimeAtStartOfDay().millis)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val context: Context = RuntimeEnvironment.getApplication()
        val alarmManager = context.getSystemService(AlarmManager::class.java)

        // Construction alone schedules the alarms, with no method called. The last argument emits
        // false once and completes.
        PackagedAlarmScheduler(
            context,
            alarmManager,
            context.getSystemService(NotificationManager::class.java),
            context.getSystemService(TelephonyManager::class.java),
            Observable.just(false)
        )

        // The alarms are sorted by trigger time, so the comparison does not depend on the order in
        // which they were set.
        val alarms = shadowOf(alarmManager).scheduledAlarms.sortedBy { it.triggerAtMs }
        // Past dates and the UK-only Mothering Sunday are left out.
        assertEquals(
            listOf(LocalDate(2026, 6, 21), LocalDate(2026, 10, 31), LocalDate(2026, 12, 25),
                LocalDate(2027, 1, 1), LocalDate(2027, 2, 14), LocalDate(2027, 5, 9))
                .map { it.toDateTime(LocalTime(9, 43)).millis },
            alarms.map { it.triggerAtMs }
        )
        // The earliest alarm's intent names its title by resource id, and -1 would mean the extra
        // is missing.
        assertEquals(
            R.string.notif_fathers_day_title,
            shadowOf(alarms.first().operation).savedIntent.getIntExtra(EXTRA_NOTIFICATION_TITLE_RES, -1)
        )
    }
}
