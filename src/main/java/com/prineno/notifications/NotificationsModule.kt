/*
 * Contributes singleton startup hooks into a Dagger set of functions that take the Application.
 * The first hook registers every Channel with the NotificationManager, so it must run before any
 * notification is posted on those ids.
 */
package com.prineno.notifications

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import com.prineno.reengagement.ReengagmentAlarmScheduler
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import javax.inject.Singleton

@Module
internal class NotificationsModule {
    @IntoSet
    @Provides
    @Singleton
    internal fun initializer(notificationManager: NotificationManager): (Application) -> Unit = { application ->
        notificationManager.apply {
            // Re-creating an existing id only updates its name; Android ignores importance changes
            // after a channel is first created.
            Channel.values().forEach {
                createNotificationChannel(NotificationChannel(it.name, application.getString(it.nameRes), it.importance))
            }
        }
    }

    @IntoSet
    @Provides
    @Singleton
    internal fun scheduledNotificationsInitializer(packagedAlarmScheduler: PackagedAlarmScheduler): (Application) -> Unit = {
    }

    @IntoSet
    @Provides
    @Singleton
    internal fun reengagmentNotificationInitializer(reengagmentAlarmScheduler: ReengagmentAlarmScheduler): (Application) -> Unit = {
    }
}
