/*
 * Builds the push notification shown for a title and message: it goes on the push channel, expands
 * to show the full message, and opens the landing screen when tapped, then disappears.
 */
package com.prineno.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.prineno.R
import com.prineno.landing.LandingActivity

internal fun buildNotification(
    context: Context,
    title: String,
    message: String
): Notification {
    // This channel id must match one created from Channel.PUSH.name at startup, or Android 8+
    // drops the notification.
    val builder = NotificationCompat.Builder(context, Channel.PUSH.name).apply {
        setOngoing(false)
        setAutoCancel(true)
        setContentTitle(title)
        setContentText(message)
        setTicker(message)
        setSmallIcon(R.drawable.ic_notification_icon)
        setStyle(NotificationCompat.BigTextStyle().bigText(message))
        setColor(ContextCompat.getColor(context, R.color.colorAccent))

        val openAppIntent = Intent(context, LandingActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Request code 0 means every notification shares one PendingIntent; FLAG_IMMUTABLE is
        // required when targeting Android 12+.
        setContentIntent(PendingIntent.getActivity(context, 0, openAppIntent, PendingIntent.FLAG_IMMUTABLE))
    }

    return builder.build()
}
