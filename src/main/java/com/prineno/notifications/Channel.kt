/*
 * Declares notification channels whose constant names double as channel ids.
 */
package com.prineno.notifications

import android.app.NotificationManager
import com.prineno.R

internal enum class Channel(val nameRes: Int, val importance: Int) {
    PUSH(nameRes = R.string.push_notification_channel, importance = NotificationManager.IMPORTANCE_HIGH)
}
