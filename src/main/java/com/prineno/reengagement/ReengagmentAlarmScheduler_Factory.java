/*
 * Builds a ReengagmentAlarmScheduler from five providers: a Context, the AlarmManager and
 * NotificationManager services, the LoginManager, and an Observable<Boolean> named foregrounded.
 * It differs from PackagedAlarmScheduler_Factory only in taking a LoginManager where that factory
 * takes a TelephonyManager. get resolves all five in constructor order and passes them to
 * newInstance, which calls the constructor.
 */
package com.prineno.reengagement;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import com.prineno.user.LoginManager;
import io.reactivex.Observable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReengagmentAlarmScheduler_Factory implements Factory<ReengagmentAlarmScheduler> {
  private final Provider<Context> contextProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<Observable<Boolean>> foregroundedProvider;

  public ReengagmentAlarmScheduler_Factory(Provider<Context> contextProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Observable<Boolean>> foregroundedProvider) {
    this.contextProvider = contextProvider;
    this.alarmManagerProvider = alarmManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.foregroundedProvider = foregroundedProvider;
  }

  /**
   * Each call resolves every provider again and returns a new scheduler, so reuse across calls
   * depends on the binding's scope. A failing provider stops the call before the constructor runs.
   */
  @Override
  public ReengagmentAlarmScheduler get() {
    return newInstance(contextProvider.get(), alarmManagerProvider.get(),
        notificationManagerProvider.get(), loginManagerProvider.get(), foregroundedProvider.get());
  }

  public static ReengagmentAlarmScheduler_Factory create(Provider<Context> contextProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<Observable<Boolean>> foregroundedProvider) {
    return new ReengagmentAlarmScheduler_Factory(contextProvider, alarmManagerProvider,
        notificationManagerProvider, loginManagerProvider, foregroundedProvider);
  }

  /**
   * The parameter order mirrors the scheduler's constructor, and get and any direct caller must
   * keep to it.
   */
  public static ReengagmentAlarmScheduler newInstance(Context context,
      AlarmManager alarmManager,
      NotificationManager notificationManager,
      LoginManager loginManager,
      Observable<Boolean> foregrounded) {
    return new ReengagmentAlarmScheduler(context, alarmManager, notificationManager, loginManager,
        foregrounded);
  }
}
