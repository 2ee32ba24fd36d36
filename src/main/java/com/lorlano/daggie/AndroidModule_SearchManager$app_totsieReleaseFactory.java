/*
 * Supplies a SearchManager by calling AndroidModule's searchManager$app_totsieRelease with the
 * Application taken from applicationProvider, and throws if the module returns null. The factory
 * is built once through create and then serves every request through get, which delegates to the
 * static method so both paths share one check.
 */
package com.lorlano.daggie;

import android.app.Application;
import android.app.SearchManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_SearchManager$app_totsieReleaseFactory implements Factory<SearchManager> {
  private final AndroidModule module;

  /**
   * The Application is read lazily through this provider on each get rather than captured at
   * construction.
   */
  private final Provider<Application> applicationProvider;

  public AndroidModule_SearchManager$app_totsieReleaseFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SearchManager get() {
    return searchManager$app_totsieRelease(module, applicationProvider.get());
  }

  public static AndroidModule_SearchManager$app_totsieReleaseFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_SearchManager$app_totsieReleaseFactory(module, applicationProvider);
  }

  /** Proxies {@link AndroidModule#searchManager$app_totsieRelease(Application)}. */
  public static SearchManager searchManager$app_totsieRelease(AndroidModule instance, Application application) {
    // A null result triggers NullPointerException with this message rather than leaking null to
    // the consumer.
    return Preconditions.checkNotNull(
        instance.searchManager$app_totsieRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
