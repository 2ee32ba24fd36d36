/*
 * Sets the notificationManager field of a ReengagementReceiver. The provider is kept from
 * construction, resolved once on each injectMembers call, and the value is written through
 * injectNotificationManager.
 */
package com.prineno.reengagement;

import android.app.NotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReengagementReceiver_MembersInjector
    implements MembersInjector<ReengagementReceiver> {
  private final Provider<NotificationManager> notificationManagerProvider;

  public ReengagementReceiver_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<ReengagementReceiver> create(
      Provider<NotificationManager> notificationManagerProvider) {
    return new ReengagementReceiver_MembersInjector(
        notificationManagerProvider);
  }

  @Override
  public void injectMembers(ReengagementReceiver instance) {
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  /**
   * Writes ReengagementReceiver.notificationManager directly, so that field must stay visible to
   * this package; running injection again replaces it.
   */
  public static void injectNotificationManager(ReengagementReceiver instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }
}
