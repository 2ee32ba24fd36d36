/*
 * Provides a Function1<Application, Unit> that NotificationsModule builds from a
 * PackagedAlarmScheduler, following the same pattern as the other two initializer factories in
 * this package. get resolves the scheduler provider and passes it, with the stored module, to the
 * static helper.
 */
package com.prineno.notifications;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NotificationsModule_ScheduledNotificationsInitializer$app_totsieReleaseFactory
    implements Factory<Function1<Application, Unit>> {
  private final NotificationsModule module;

  /**
   * Resolved once per get call; nothing in this class holds the scheduler between calls.
   */
  private final Provider<PackagedAlarmScheduler> packagedAlarmSchedulerProvider;

  public NotificationsModule_ScheduledNotificationsInitializer$app_totsieReleaseFactory(
      NotificationsModule module,
      Provider<PackagedAlarmScheduler> packagedAlarmSchedulerProvider) {
    this.module = module;
    this.packagedAlarmSchedulerProvider = packagedAlarmSchedulerProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    return scheduledNotificationsInitializer$app_totsieRelease(module,
        packagedAlarmSchedulerProvider.get());
  }

  public static NotificationsModule_ScheduledNotificationsInitializer$app_totsieReleaseFactory create(
      NotificationsModule module,
      Provider<PackagedAlarmScheduler> packagedAlarmSchedulerProvider) {
    return new NotificationsModule_ScheduledNotificationsInitializer$app_totsieReleaseFactory(
        module, packagedAlarmSchedulerProvider);
  }

  /**
   * Guards the module call: a null function causes a NullPointerException with the message below,
   * so get never returns null. The static form lets a caller pass a scheduler directly, without
   * going through a provider.
   */
  public static Function1<Application, Unit> scheduledNotificationsInitializer$app_totsieRelease(
      NotificationsModule instance,
      PackagedAlarmScheduler packagedAlarmScheduler) {
    return Preconditions.checkNotNull(instance.scheduledNotificationsInitializer$app_totsieRelease(
        packagedAlarmScheduler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
