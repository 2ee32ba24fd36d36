/*
 * Supplies a Function1<Application, Unit> by asking NotificationsModule to build it from a
 * NotificationManager. get resolves the NotificationManager provider and passes it, with the
 * stored module instance, to the static helper, which calls the module method.
 */
package com.prineno.notifications;

import android.app.Application;
import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NotificationsModule_Initializer$app_totsieReleaseFactory
    implements Factory<Function1<Application, Unit>> {
  private final NotificationsModule module;

  private final Provider<NotificationManager> notificationManagerProvider;

  public NotificationsModule_Initializer$app_totsieReleaseFactory(
      NotificationsModule module,
      Provider<NotificationManager> notificationManagerProvider) {
    this.module = module;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    return initializer$app_totsieRelease(module, notificationManagerProvider.get());
  }

  public static NotificationsModule_Initializer$app_totsieReleaseFactory create(
      NotificationsModule module,
      Provider<NotificationManager> notificationManagerProvider) {
    return new NotificationsModule_Initializer$app_totsieReleaseFactory(module,
        notificationManagerProvider);
  }

  /**
   * The module's result is checked for null, and a NullPointerException with the message below is
   * thrown instead of returning null. The function itself is not run here, only handed back.
   */
  public static Function1<Application, Unit> initializer$app_totsieRelease(
      NotificationsModule instance,
      NotificationManager notificationManager) {
    return Preconditions.checkNotNull(instance.initializer$app_totsieRelease(notificationManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
