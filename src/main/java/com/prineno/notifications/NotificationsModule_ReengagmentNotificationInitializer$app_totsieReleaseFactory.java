/*
 * Provides a Function1<Application, Unit> that NotificationsModule builds from a
 * ReengagmentAlarmScheduler. The module is fixed at construction, while the scheduler provider is
 * resolved on each get call. The static helper forwards both to the module method.
 */
package com.prineno.notifications;

import android.app.Application;
import com.prineno.reengagement.ReengagmentAlarmScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NotificationsModule_ReengagmentNotificationInitializer$app_totsieReleaseFactory
    implements Factory<Function1<Application, Unit>> {
  private final NotificationsModule module;

  private final Provider<ReengagmentAlarmScheduler> reengagmentAlarmSchedulerProvider;

  public NotificationsModule_ReengagmentNotificationInitializer$app_totsieReleaseFactory(
      NotificationsModule module,
      Provider<ReengagmentAlarmScheduler> reengagmentAlarmSchedulerProvider) {
    this.module = module;
    this.reengagmentAlarmSchedulerProvider = reengagmentAlarmSchedulerProvider;
  }

  /**
   * Each call goes back to the module, so whether successive results are the same function object
   * depends on the module and on the binding's scope.
   */
  @Override
  public Function1<Application, Unit> get() {
    return reengagmentNotificationInitializer$app_totsieRelease(module,
        reengagmentAlarmSchedulerProvider.get());
  }

  public static NotificationsModule_ReengagmentNotificationInitializer$app_totsieReleaseFactory create(
      NotificationsModule module,
      Provider<ReengagmentAlarmScheduler> reengagmentAlarmSchedulerProvider) {
    return new NotificationsModule_ReengagmentNotificationInitializer$app_totsieReleaseFactory(
        module, reengagmentAlarmSchedulerProvider);
  }

  /**
   * A null from the module becomes a NullPointerException with the message below. The function is
   * returned without being applied, so no Application is touched here.
   */
  public static Function1<Application, Unit> reengagmentNotificationInitializer$app_totsieRelease(
      NotificationsModule instance,
      ReengagmentAlarmScheduler reengagmentAlarmScheduler) {
    return Preconditions.checkNotNull(instance.reengagmentNotificationInitializer$app_totsieRelease(
        reengagmentAlarmScheduler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
