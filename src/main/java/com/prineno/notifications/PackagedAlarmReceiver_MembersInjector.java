/*
 * Sets the notificationManager field of a PackagedAlarmReceiver. The provider is stored when the
 * injector is built, then resolved once every time injectMembers runs, and the value is written
 * through injectNotificationManager.
 */
package com.prineno.notifications;

import android.app.NotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackagedAlarmReceiver_MembersInjector
    implements MembersInjector<PackagedAlarmReceiver> {
  private final Provider<NotificationManager> notificationManagerProvider;

  public PackagedAlarmReceiver_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<PackagedAlarmReceiver> create(
      Provider<NotificationManager> notificationManagerProvider) {
    return new PackagedAlarmReceiver_MembersInjector(
        notificationManagerProvider);
  }

  @Override
  public void injectMembers(PackagedAlarmReceiver instance) {
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  /**
   * Direct field write, so PackagedAlarmReceiver.notificationManager must stay reachable from this
   * package; calling this again replaces the earlier value.
   */
  public static void injectNotificationManager(PackagedAlarmReceiver instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }
}
