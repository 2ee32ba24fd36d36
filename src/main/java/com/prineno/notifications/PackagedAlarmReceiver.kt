/*
 * Turns a fired alarm broadcast into a posted notification. The intent carries title and message
 * string resource ids, which are resolved, given this build's app name and posted through
 * buildNotification.
 */
package com.prineno.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.lorlano.daggie.DaggerBroadcastReceiver
import com.lorlano.daggie.Injector
import com.prineno.R
import javax.inject.Inject

/**
 * The alarm sender must use these keys for the two resource ids.
 */
internal const val EXTRA_NOTIFICATION_TITLE_RES = "titleRes"
internal const val EXTRA_NOTIFICATION_MESSAGE_RES = "messageRes"

private const val APP_FLAVOR = "totsie"

// Replaces the old app name in packaged strings with this build's app name
internal fun String.fixAppName(context: Context): String {
    // With APP_FLAVOR fixed to "totsie", this always takes the replacement branch.
    return if (APP_FLAVOR == "babypics") this
    else {
        val newAppName = context.getString(R.string.app_name)
        // For example, "Open Baby Pics" becomes "Open " followed by the app_name string.
        replace("Baby Pics", newAppName).replace("BabyPics", newAppName)
    }
}

/**
 * A [BroadcastReceiver] responsible for building a [Notification] once an alarm has been triggered.
 */
internal class PackagedAlarmReceiver : DaggerBroadcastReceiver() {

    @Inject
    internal lateinit var notificationManager: NotificationManager

    override fun inject(injector: Injector) = injector.inject(this)

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)

        // -1 covers both a missing extra and a null intent.
        val titleRes = intent?.getIntExtra(EXTRA_NOTIFICATION_TITLE_RES, -1) ?: -1
        val messageRes = intent?.getIntExtra(EXTRA_NOTIFICATION_MESSAGE_RES, -1) ?: -1
        // Valid resource ids are positive, so nothing is posted unless both ids are real.
        if (titleRes > 0 && messageRes > 0) {
            val title = context.getString(titleRes).fixAppName(context)
            val message = context.getString(messageRes).fixAppName(context)
            // The fixed id makes each alarm replace the previous scheduled notification instead of
            // stacking.
            notificationManager.notify(R.id.scheduled_notification, buildNotification(context, title, message))
        }
    }
}
