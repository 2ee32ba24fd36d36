/*
 * Produces the Function1<Application, Unit> that FacebookModule builds from the SDK LoginManager,
 * a CallbackManager and the module's FacebookLoginTracker. get pulls all three from their
 * providers and passes them to the module method in that order. The result is null-checked before
 * it is returned. This factory only creates the function and never invokes it, so when it runs
 * against an Application is decided by the code that receives it.
 */
package com.prineno.facebook;

import android.app.Application;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FacebookModule_FacebookCallbackInitializer$app_totsieReleaseFactory
    implements Factory<Function1<Application, Unit>> {
  private final FacebookModule module;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<CallbackManager> callbackManagerProvider;

  /**
   * This is the same tracker type that the login-results factory consumes, and whether both
   * receive one shared object depends on how this provider is scoped.
   */
  private final Provider<FacebookModule.FacebookLoginTracker> facebookLoginTrackerProvider;

  public FacebookModule_FacebookCallbackInitializer$app_totsieReleaseFactory(
      FacebookModule module,
      Provider<LoginManager> loginManagerProvider,
      Provider<CallbackManager> callbackManagerProvider,
      Provider<FacebookModule.FacebookLoginTracker> facebookLoginTrackerProvider) {
    this.module = module;
    this.loginManagerProvider = loginManagerProvider;
    this.callbackManagerProvider = callbackManagerProvider;
    this.facebookLoginTrackerProvider = facebookLoginTrackerProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    // The providers are resolved here on every get, not in the constructor, so each request
    // fetches its dependencies anew. The argument order must match the module method's parameters.
    return facebookCallbackInitializer$app_totsieRelease(
        module,
        loginManagerProvider.get(),
        callbackManagerProvider.get(),
        facebookLoginTrackerProvider.get());
  }

  public static FacebookModule_FacebookCallbackInitializer$app_totsieReleaseFactory create(
      FacebookModule module,
      Provider<LoginManager> loginManagerProvider,
      Provider<CallbackManager> callbackManagerProvider,
      Provider<FacebookModule.FacebookLoginTracker> facebookLoginTrackerProvider) {
    return new FacebookModule_FacebookCallbackInitializer$app_totsieReleaseFactory(
        module, loginManagerProvider, callbackManagerProvider, facebookLoginTrackerProvider);
  }

  public static Function1<Application, Unit> facebookCallbackInitializer$app_totsieRelease(
      FacebookModule instance,
      LoginManager loginManager,
      CallbackManager callbackManager,
      FacebookModule.FacebookLoginTracker facebookLoginTracker) {
    // A null function from the module is turned into a NullPointerException with this message
    // rather than being handed to the code that would call it.
    return Preconditions.checkNotNull(
        instance.facebookCallbackInitializer$app_totsieRelease(
            loginManager, callbackManager, facebookLoginTracker),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
