package com.prineno.billing;

import com.prineno.iab.Sku;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.List;

public final class BillingModule_Skus$app_totsieReleaseFactory implements Factory<List<Sku>> {
  private final BillingModule module;

  public BillingModule_Skus$app_totsieReleaseFactory(BillingModule module) {
    this.module = module;
  }

  @Override
  public List<Sku> get() {
    return skus$app_totsieRelease(module);
  }

  public static BillingModule_Skus$app_totsieReleaseFactory create(BillingModule module) {
    return new BillingModule_Skus$app_totsieReleaseFactory(module);
  }

  public static List<Sku> skus$app_totsieRelease(BillingModule instance) {
    return Preconditions.checkNotNull(instance.skus$app_totsieRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
