/*
 * Loads a bundled property list of dated notifications, picked by whether the device language is
 * English, and turns each entry into a ScheduledNotification. Entries whose title or message key
 * has no resource, or whose country list matches neither the locale country nor the SIM country,
 * are dropped. Each emission of the foreground stream cancels every alarm and the shown
 * notification. When the app goes to the background, exact wake-up alarms are set for future
 * dates. Alarms are keyed by list position, so cancel and schedule always target the same
 * PendingIntent.
 */
package com.prineno.notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.TelephonyManager
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.prineno.R
import com.prineno.kotlin.getResourceId
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.ScopeProvider
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import org.joda.time.format.DateTimeFormat
import org.slf4j.LoggerFactory

private const val ENGLISH_ALARMS = "notifications/english_notifications.plist"
private const val NON_ENGLISH_ALARMS = "notifications/nonenglish_notifications.plist"

@Singleton
class PackagedAlarmScheduler @Inject constructor(
    private val context: Context,
    private val alarmManager: AlarmManager,
    private val notificationManager: NotificationManager,
    private val telephonyManager: TelephonyManager,
    private val foregrounded: Observable<Boolean>,
) {
    private val log = LoggerFactory.getLogger(PackagedAlarmScheduler::class.java.name)
    private val dateTimeFormatter = DateTimeFormat.forPattern("MMMM dd, yyyy")

    /**
     * Read once at construction, so a later locale change does not switch which file is loaded.
     */
    private val isEnglish = Locale.getDefault().language == "en"

    /**
     * Any open or parse failure falls back to an empty schedule, so the notification list becomes
     * empty instead of throwing.
     */
    private val dictionary by lazy {
        try {
            context.assets.open(if (isEnglish) ENGLISH_ALARMS else NON_ENGLISH_ALARMS).use { PropertyListParser.parse(it) } as NSDictionary
        } catch (t: Throwable) {
            log.error("Error parsing packaged notifications", t)
            NSDictionary().apply { put("scheduled_notifications", NSArray()) }
        }
    }

    /**
     * The index is assigned before filtering, so each id is the entry's position in the file and
     * stays stable when earlier entries are excluded.
     */
    private val notifications by lazy {
        val schedule = dictionary["scheduled_notifications"] as NSArray
        schedule.array.asSequence().map { it as NSDictionary }.mapIndexed { index, notification ->
            val localDate = try {
                // An English locale is used so month names parse on any device. A failure leaves
                // the date null, and scheduling then logs and skips that entry.
                dateTimeFormatter.withLocale(Locale.ENGLISH).parseLocalDate(notification["date"]?.toString())
            } catch (t: Throwable) {
                log.error("Error parsing date for notification: $notification", t)
                null
            }
            ScheduledNotification(
                index,
                localDate,
                (notification["countries"] as? NSArray)?.let { it.array?.map(Any?::toString) },
                notification["title_key"]?.toString()?.let { context.getResourceId(it) } ?: -1,
                notification["message_key"]?.toString()?.let { context.getResourceId(it) } ?: -1
            )
        }.filter {
            it.titleRes > 0 && it.messageRes > 0
        }.filter {
            val simCountry = telephonyManager.simCountryIso
            val country = Locale.getDefault().country
            // Without a country list the notification applies everywhere
            (it.countries == null || it.countries.contains(country) || it.countries.contains(simCountry)).also { send ->
                if (!send) log.debug("Excluding notification: $it, unsupported country $country")
            }
        }.toList()
    }

    init {
        // The unbound scope keeps this subscription alive for the whole life of the singleton.
        foregrounded.observeOn(Schedulers.computation())
            .`as`(AutoDispose.autoDisposable<Boolean>(ScopeProvider.UNBOUND))
            .subscribe { foreground ->
                clearNotifications()
                // Clearing runs on every emission, so alarms exist only while the app is
                // backgrounded.
                if (!foreground) {
                    // On Android 12 and later, exact alarms need permission. Without it, nothing
                    // is scheduled.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                        log.warn(
                            """⚠️ Warning: Unable to schedule notifications
                            """.trimIndent()
                        )
                    } else {
                        notifications.forEach(::scheduleNotification)
                    }
                }
            }
    }

    private fun scheduleNotification(notification: ScheduledNotification) {
        val intent = createPendingIntent(notification)
        if (notification.date == null) {
            log.error("Error, null notification date for $notification")
        } else {
            // For example, a given date becomes 09:43:00.000 in the default time zone.
            val dateCal = notification.date.toDateTimeAtStartOfDay().withHourOfDay(9).withMinuteOfHour(43).withSecondOfMinute(0).withMillisOfSecond(0)
            // Dates whose 09:43 has already passed are skipped.
            if (dateCal.isAfterNow) {
                try {
                    // Fires at the exact time even in Doze.
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        dateCal.millis,
                        intent
                    )
                    log.info("Scheduled $notification for ${DateTimeFormat.longDateTime().print(dateCal)}")
                } catch (e: SecurityException) {
                    log.error("Error scheduling alarm", e)
                }
            } else {
                log.info("Not scheduling $notification for ${DateTimeFormat.longDateTime().print(dateCal)}, isBeforeNow")
            }
        }
    }

    private fun clearNotifications() {
        // The PendingIntents are rebuilt with the same request code and component so that cancel
        // matches the scheduled ones. Extras do not affect matching.
        notifications.map { it to createPendingIntent(it) }.forEach { (notificationKey, value) ->
            log.info("Clearing $notificationKey")
            alarmManager.cancel(value)
        }
        // Removes any posted notification that uses this id.
        notificationManager.cancel(R.id.scheduled_notification)
    }

    private fun createPendingIntent(notification: ScheduledNotification): PendingIntent {
        val intent = Intent(context, PackagedAlarmReceiver::class.java).apply {
            putExtra("titleRes", notification.titleRes)
            putExtra("messageRes", notification.messageRes)
        }
        // FLAG_UPDATE_CURRENT refreshes the extras on an existing intent. FLAG_IMMUTABLE is
        // required on Android 12 and later.
        return PendingIntent.getBroadcast(
            context,
            notification.id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
