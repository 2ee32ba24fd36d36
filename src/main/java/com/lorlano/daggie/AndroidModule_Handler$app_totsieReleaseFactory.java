/*
 * Supplies a Handler straight from the AndroidModule method, which takes no arguments here, and
 * rejects a null result. Unlike the other module factories shown, it depends only on the module.
 */
package com.lorlano.daggie;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_Handler$app_totsieReleaseFactory implements Factory<Handler> {
  private final AndroidModule module;

  public AndroidModule_Handler$app_totsieReleaseFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return handler$app_totsieRelease(module);
  }

  public static AndroidModule_Handler$app_totsieReleaseFactory create(AndroidModule module) {
    return new AndroidModule_Handler$app_totsieReleaseFactory(module);
  }

  public static Handler handler$app_totsieRelease(AndroidModule instance) {
    // A null Handler from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.handler$app_totsieRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
