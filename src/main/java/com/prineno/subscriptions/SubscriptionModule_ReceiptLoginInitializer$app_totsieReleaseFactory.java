/*
 * Provides a function from Application to Unit, built by
 * SubscriptionModule.receiptLoginInitializer$app_totsieRelease from a ReceiptLoginCoordinator. get
 * takes a coordinator from its provider at once and asks the stored module instance for the
 * function. The static helper wraps that call in Dagger's Preconditions.checkNotNull, so a null
 * from the module method becomes a NullPointerException carrying the given message.
 */
package com.prineno.subscriptions;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubscriptionModule_ReceiptLoginInitializer$app_totsieReleaseFactory implements Factory<Function1<Application, Unit>> {
  /**
   * The same module instance serves every get. The module's own method decides what the returned
   * function does when it is later called with an Application.
   */
  private final SubscriptionModule module;

  private final Provider<ReceiptLoginCoordinator> receiptLoginCoordinatorProvider;

  public SubscriptionModule_ReceiptLoginInitializer$app_totsieReleaseFactory(SubscriptionModule module, Provider<ReceiptLoginCoordinator> receiptLoginCoordinatorProvider) {
    this.module = module;
    this.receiptLoginCoordinatorProvider = receiptLoginCoordinatorProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    return receiptLoginInitializer$app_totsieRelease(module, receiptLoginCoordinatorProvider.get());
  }

  public static SubscriptionModule_ReceiptLoginInitializer$app_totsieReleaseFactory create(SubscriptionModule module, Provider<ReceiptLoginCoordinator> receiptLoginCoordinatorProvider) {
    return new SubscriptionModule_ReceiptLoginInitializer$app_totsieReleaseFactory(module, receiptLoginCoordinatorProvider);
  }

  public static Function1<Application, Unit> receiptLoginInitializer$app_totsieRelease(SubscriptionModule instance, ReceiptLoginCoordinator receiptLoginCoordinator) {
    return Preconditions.checkNotNull(instance.receiptLoginInitializer$app_totsieRelease(receiptLoginCoordinator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
