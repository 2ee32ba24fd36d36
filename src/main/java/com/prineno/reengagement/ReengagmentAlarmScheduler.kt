/*
 * Schedules a fixed series of reengagement reminders, each offset from a stored first-launch time.
 * Every change in the foreground flag switches to the current login user stream, and each
 * resulting pair first cancels all pending alarms and any shown reminder. Then, only when the app
 * is backgrounded and no user is present, each future entry is set as an exact wake-up alarm at
 * 09:43 on its day. Alarms are told apart by each entry's list index used as the request code, so
 * clearing and scheduling address the same alarms, and the receiver turns the copy id into the
 * visible notification.
 */
package com.prineno.reengagement

import android.app.AlarmManager
import android.app.AlarmManager.RTC_WAKEUP
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.S
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.prineno.R
import com.prineno.user.LoginManager
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Singleton
class ReengagmentAlarmScheduler @Inject constructor(
    private val context: Context,
    private val alarmManager: AlarmManager,
    private val notificationManager: NotificationManager,
    loginManager: LoginManager,
    foregrounded: Observable<Boolean>,
) {
    /**
     * Copy ids repeat; each entry's PendingIntent takes its index as request code.
     */
    private val reengagementNotifications = listOf(
        Notification(1, 1, TimeUnit.DAY),
        Notification(2, 3, TimeUnit.DAY),
        Notification(3, 5, TimeUnit.DAY),
        Notification(4, 7, TimeUnit.DAY),
        Notification(5, 10, TimeUnit.DAY),
        Notification(6, 2, TimeUnit.WEEK),
        Notification(7, 3, TimeUnit.WEEK),
        Notification(3, 1, TimeUnit.MONTH),
        Notification(8, 6, TimeUnit.WEEK),
        Notification(9, 2, TimeUnit.MONTH),
        Notification(3, 3, TimeUnit.MONTH),
        Notification(1, 4, TimeUnit.MONTH),
        Notification(9, 5, TimeUnit.MONTH),
        Notification(6, 6, TimeUnit.MONTH),
        Notification(7, 7, TimeUnit.MONTH),
        Notification(8, 8, TimeUnit.MONTH),
        Notification(9, 9, TimeUnit.MONTH),
        Notification(1, 10, TimeUnit.MONTH),
        Notification(2, 11, TimeUnit.MONTH),
        Notification(8, 12, TimeUnit.MONTH),
    )

    private val notifications = reengagementNotifications

    private val log: Logger = LoggerFactory.getLogger(ReengagmentAlarmScheduler::class.java.name)
    /**
     * Private preferences file that holds only the first-launch time.
     */
    private val prefs: RxSharedPreferences =
        RxSharedPreferences.create(context.getSharedPreferences("reengagement", MODE_PRIVATE))
    /**
     * The default, when this singleton is first built, is stored and kept from then on.
     */
    private val firstLaunchPref: Preference<Long> = prefs.getLong("firstLaunchTime", DateTime.now().millis)
        .also { if (!it.isSet) it.set(it.get()) }

    /**
     * switchMap drops the previous user subscription whenever the foreground flag changes, so only
     * the latest pair triggers work.
     */
    init {
        foregrounded
            .switchMap { fg -> loginManager.user().map { it to fg } }
            .observeOn(Schedulers.computation())
            .autoDisposable(ScopeProvider.UNBOUND)
            .subscribe { (user, foreground) ->
                clearNotifications()
                // Reminders are only scheduled while the app is in the background and nobody is signed in
                if (!foreground && !user.isPresent) {
                    when {
                        // From Android 12 on, exact alarms need permission; without it nothing is
                        // rescheduled, although clearing has already happened.
                        SDK_INT >= S && !alarmManager.canScheduleExactAlarms() -> {
                            log.warn("⚠️ Warning: Unable to schedule notifications")
                        }
                        else -> for (n in notifications) {
                            scheduleNotification(n)
                        }
                    }
                }
            }
    }

    /**
     * For an entry of 3 days and a first launch at 18:00, the alarm is set for 09:43 three days
     * later, whatever the launch hour.
     */
    private fun scheduleNotification(n: Notification) {
        val pendingIntent = createPendingIntent(n)
        val firstLaunchTime = DateTime(firstLaunchPref.get())
        val notifyTime = plusNotificationDelay(firstLaunchTime, n)
            .withHourOfDay(9)
            .withMinuteOfHour(43)
            .withSecondOfMinute(0)
            .withMillisOfSecond(0)

        // Entries whose time has passed are skipped, so after weeks of use only the later entries
        // remain scheduled.
        if (notifyTime.isAfterNow) {
            try {
                // This fires even in idle mode; reusing an equal PendingIntent replaces any
                // earlier alarm for the same entry.
                alarmManager.setExactAndAllowWhileIdle(RTC_WAKEUP, notifyTime.millis, pendingIntent)
                log.info("Scheduled $n for ${DateTimeFormat.longDateTime().print(notifyTime)}")
            } catch (e: SecurityException) {
                // A failure for one entry is logged and the loop moves on to the next entry.
                log.error("Error scheduling alarm", e)
            }
        } else {
            log.info("Not scheduling $n for ${DateTimeFormat.longDateTime().print(notifyTime)}, isBeforeNow")
        }
    }

    /**
     * Cancelling works because the rebuilt PendingIntents match the scheduled ones by component
     * and request code; extras play no part in matching.
     */
    private fun clearNotifications() {
        notifications
            .map { it to createPendingIntent(it) }
            .forEach { (n, pendingIntent) ->
                log.info("Clearing $n")
                alarmManager.cancel(pendingIntent)
            }
        notificationManager.cancel(R.id.reengagement_notification)
    }

    private fun createPendingIntent(n: Notification): PendingIntent {
        val intent = Intent(context, ReengagementReceiver::class.java).apply {
            putExtra(EXTRA_NOTIFICATION_COPY_ID, n.copyId)
        }
        // Entries differ as whole values even where copy ids repeat, so indexOf gives each entry
        // its own position, for example 7 for copy 3 at one month. FLAG_UPDATE_CURRENT refreshes
        // the extra, and FLAG_IMMUTABLE is required from Android 12 on.
        return PendingIntent.getBroadcast(context, notifications.indexOf(n), intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
    }
}
