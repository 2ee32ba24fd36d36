/*
 * Shows a reengagement notification when one of the scheduler's alarms fires. It reads the copy id
 * from the broadcast, looks up a title and message string resource built from that id, and posts
 * the notification under one fixed id, so a newer reminder replaces an older one.
 */
package com.prineno.reengagement

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.lorlano.daggie.DaggerBroadcastReceiver
import com.lorlano.daggie.Injector
import com.prineno.R
import com.prineno.kotlin.correctAppName
import com.prineno.kotlin.getString
import com.prineno.notifications.buildNotification
import javax.inject.Inject

/**
 * Extra key shared with the scheduler, which stores each entry's copy id under it.
 */
const val EXTRA_NOTIFICATION_COPY_ID = "copyId"

internal class ReengagementReceiver : DaggerBroadcastReceiver() {
    @Inject
    internal lateinit var notificationManager: NotificationManager

    override fun inject(injector: Injector) {
        injector.inject(this)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        // A missing extra yields -1, which the check below rejects.
        val copyId = intent?.getIntExtra(EXTRA_NOTIFICATION_COPY_ID, -1)!!
        if (copyId > 0) {
            // For copy id 3 the key is retarget_notif_3_title; if either lookup yields null,
            // nothing is shown.
            val title = context.getString(String.format("retarget_notif_%d_title", copyId))?.correctAppName(context)
            val text = context.getString(String.format("retarget_notif_%d_msg", copyId))?.correctAppName(context)
            if (title != null && text != null) {
                notificationManager.notify(R.id.reengagement_notification, buildNotification(context, title, text))
            }
        }
    }
}
