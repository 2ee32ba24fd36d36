/*
 * Builds a PackagedAlarmScheduler from five providers: a Context, the AlarmManager,
 * NotificationManager and TelephonyManager services, and an Observable<Boolean> named
 * foregrounded. create and the constructor only store the providers. get resolves all five in
 * constructor order and passes them to newInstance, the one place that calls the scheduler's
 * constructor.
 */
package com.prineno.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import io.reactivex.Observable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackagedAlarmScheduler_Factory implements Factory<PackagedAlarmScheduler> {
  private final Provider<Context> contextProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<TelephonyManager> telephonyManagerProvider;

  private final Provider<Observable<Boolean>> foregroundedProvider;

  public PackagedAlarmScheduler_Factory(Provider<Context> contextProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<TelephonyManager> telephonyManagerProvider,
      Provider<Observable<Boolean>> foregroundedProvider) {
    this.contextProvider = contextProvider;
    this.alarmManagerProvider = alarmManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.telephonyManagerProvider = telephonyManagerProvider;
    this.foregroundedProvider = foregroundedProvider;
  }

  /**
   * Every call resolves the providers afresh and constructs a new scheduler, so any sharing must
   * come from the scope of the binding that uses this factory. A provider that throws aborts the
   * call before the constructor runs.
   */
  @Override
  public PackagedAlarmScheduler get() {
    return newInstance(contextProvider.get(), alarmManagerProvider.get(),
        notificationManagerProvider.get(), telephonyManagerProvider.get(),
            foregroundedProvider.get());
  }

  public static PackagedAlarmScheduler_Factory create(Provider<Context> contextProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<TelephonyManager> telephonyManagerProvider,
      Provider<Observable<Boolean>> foregroundedProvider) {
    return new PackagedAlarmScheduler_Factory(contextProvider, alarmManagerProvider,
        notificationManagerProvider, telephonyManagerProvider, foregroundedProvider);
  }

  /**
   * The argument order must match the scheduler's constructor exactly, and get relies on this same
   * order when it calls here.
   */
  public static PackagedAlarmScheduler newInstance(Context context,
      AlarmManager alarmManager,
      NotificationManager notificationManager,
      TelephonyManager telephonyManager,
      Observable<Boolean> foregrounded) {
    return new PackagedAlarmScheduler(context, alarmManager, notificationManager, telephonyManager,
        foregrounded);
  }
}
