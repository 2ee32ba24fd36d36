/*
 * Wires the app's object graph for one Android Application. The builder takes the Application,
 * creates every module, and the constructor turns each binding into a javax.inject Provider stored
 * in a field. Providers wrapped in DoubleCheck hand out one shared instance for the life of this
 * component, while bare factories build a fresh object on every get(). The inject methods later
 * read those fields to fill activities, fragments, views, a worker and receivers, and
 * initializer() bundles the startup functions and lifecycle callbacks into one Function1 that is
 * run against the Application. Fields must be assigned in dependency order, so initialize runs
 * before initialize2, and the single dependency cycle, through the app's LoginManager, is closed
 * with a DelegateFactory.
 */
package com.lorlano.daggie;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import androidx.work.WorkManager;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorlano.daggie.foreground.ForegroundModule;
import com.lorlano.daggie.foreground.ForegroundModule_ActivityLifecycleCallbacks$app_totsieReleaseFactory;
import com.lorlano.daggie.foreground.ForegroundModule_Observable$app_totsieReleaseFactory;
import com.lorlano.daggie.foreground.ForegroundModule_Tracker$app_totsieReleaseFactory;
import com.lorlano.daggie.glide.GlideModule;
import com.lorlano.daggie.glide.GlideModule_DefaultGlideBuilderConfigurators$app_totsieReleaseFactory;
import com.lorlano.daggie.glide.GlideModule_DefaultRegistryConfigurators$app_totsieReleaseFactory;
import com.lorlano.daggie.glide.GlideModule_Initializer$app_totsieReleaseFactory;
import com.lorlano.daggie.glide.GlideModule_RegistryConfigurator$app_totsieReleaseFactory;
import com.lorlano.daggie.jodatime.JodaTimeModule;
import com.lorlano.daggie.jodatime.JodaTimeModule_Initializer$app_totsieReleaseFactory;
import com.lorlano.daggie.logback.LogCatAppender;
import com.lorlano.daggie.logback.LogCatAppender_Factory;
import com.lorlano.daggie.logback.LogCatLogger;
import com.lorlano.daggie.logback.LogCatLogger_Factory;
import com.lorlano.daggie.logback.Logback;
import com.lorlano.daggie.logback.LogbackConfig;
import com.lorlano.daggie.logback.LogbackModule;
import com.lorlano.daggie.logback.LogbackModule_Appenders$app_totsieReleaseFactory;
import com.lorlano.daggie.logback.LogbackModule_InitAppenders$app_totsieReleaseFactory;
import com.lorlano.daggie.logback.LogbackModule_LogCatInitializer$app_totsieReleaseFactory;
import com.lorlano.daggie.logback.LogbackModule_Logback$app_totsieReleaseFactory;
import com.lorlano.daggie.logback.LogbackModule_LoggerContext$app_totsieReleaseFactory;
import com.lorlano.daggie.moshi.MoshiModule;
import com.lorlano.daggie.moshi.MoshiModule_DefaultOrderedJsonAdapterFactories$app_totsieReleaseFactory;
import com.lorlano.daggie.moshi.MoshiModule_DefaultOrderedMoshiBuilderConfigurators$app_totsieReleaseFactory;
import com.lorlano.daggie.moshi.MoshiModule_DefaultUnorderedJsonAdapterFactories$app_totsieReleaseFactory;
import com.lorlano.daggie.moshi.MoshiModule_DefaultUnorderedMoshiBuilderConfigurators$app_totsieReleaseFactory;
import com.lorlano.daggie.moshi.MoshiModule_Moshi$app_totsieReleaseFactory;
import com.lorlano.daggie.okhttp.OkHttpModule;
import com.lorlano.daggie.okhttp.OkHttpModule_DefaultOrderedInterceptors$app_totsieReleaseFactory;
import com.lorlano.daggie.okhttp.OkHttpModule_DefaultOrderedNetworkInterceptors$app_totsieReleaseFactory;
import com.lorlano.daggie.okhttp.OkHttpModule_DefaultOrderedOkHttpClientBuilderConfigurators$app_totsieReleaseFactory;
import com.lorlano.daggie.okhttp.OkHttpModule_DefaultUnorderedInterceptors$app_totsieReleaseFactory;
import com.lorlano.daggie.okhttp.OkHttpModule_DefaultUnorderedNetworkInterceptors$app_totsieReleaseFactory;
import com.lorlano.daggie.okhttp.OkHttpModule_DefaultUnorderedOkHttpClientBuilderConfigurators$app_totsieReleaseFactory;
import com.lorlano.daggie.okhttp.OkHttpModule_OkHttpClient$app_totsieReleaseFactory;
import com.lorlano.daggie.optional.Optional;
import com.lorlano.daggie.rxjava2.RxJava2ErrorHooksModule;
import com.lorlano.daggie.rxjava2.RxJava2ErrorHooksModule_Initializer$app_totsieReleaseFactory;
import com.lorlano.logging.ExceptionFilter;
import com.lorlano.logging.ExceptionFilter_Factory;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.prineno.BaseActivity_MembersInjector;
import com.prineno.CreateBottomSheetFragment;
import com.prineno.CreateBottomSheetFragment_MembersInjector;
import com.prineno.Errors;
import com.prineno.Errors_Factory;
import com.prineno.MainActivity;
import com.prineno.MainActivity_MembersInjector;
import com.prineno.MainModule;
import com.prineno.MainModule_CalligraphyInitializer$app_totsieReleaseFactory;
import com.prineno.MainModule_LogbackConfig$app_totsieReleaseFactory;
import com.prineno.analytics.Analytics;
import com.prineno.analytics.AnalyticsModule;
import com.prineno.analytics.AnalyticsModule_AnalyticsPrefFactory;
import com.prineno.analytics.AnalyticsModule_Crashlytics$app_totsieReleaseFactory;
import com.prineno.analytics.AnalyticsModule_CrashlyticsAppender$app_totsieReleaseFactory;
import com.prineno.analytics.AnalyticsModule_FirebaseAnalytics$app_totsieReleaseFactory;
import com.prineno.analytics.AnalyticsModule_LaunchCountInitializer$app_totsieReleaseFactory;
import com.prineno.analytics.AnalyticsModule_OneSignalInitializer$app_totsieReleaseFactory;
import com.prineno.analytics.Analytics_Factory;
import com.prineno.analytics.LaunchCountCoordinator;
import com.prineno.analytics.LaunchCountCoordinator_Factory;
import com.prineno.api.ApiModule;
import com.prineno.api.ApiModule_FormRequestInterceptorConfigurator$app_totsieReleaseFactory;
import com.prineno.api.ApiModule_MoshiBuilderConfigurator$app_totsieReleaseFactory;
import com.prineno.api.ApiModule_Retrofit$app_totsieReleaseFactory;
import com.prineno.api.ApiModule_RetrofitBuilder$app_totsieReleaseFactory;
import com.prineno.api.ApiModule_TimeoutInterceptorConfigurator$app_totsieReleaseFactory;
import com.prineno.api.ApiModule_TotsieApi$app_totsieReleaseFactory;
import com.prineno.api.ApiModule_WebSubApi$app_totsieReleaseFactory;
import com.prineno.api.LegacyController;
import com.prineno.api.LegacyController_Factory;
import com.prineno.api.TotsieApi;
import com.prineno.api.WebSubApi;
import com.prineno.backdrop.BackdropCategoriesFragment;
import com.prineno.backdrop.BackdropCategoriesFragment_MembersInjector;
import com.prineno.backdrop.BackdropListFragment;
import com.prineno.backdrop.BackdropListFragment_MembersInjector;
import com.prineno.backdrop.BackdropsFragment;
import com.prineno.billing.BillingModule;
import com.prineno.billing.BillingModule_Skus$app_totsieReleaseFactory;
import com.prineno.cloudupload.CloudUploadManager;
import com.prineno.cloudupload.CloudUploadManager_Factory;
import com.prineno.cloudupload.CloudUploadModule;
import com.prineno.cloudupload.CloudUploadModule_WorkManager$app_totsieReleaseFactory;
import com.prineno.cloudupload.CloudUploadWorker;
import com.prineno.cloudupload.CloudUploadWorker_MembersInjector;
import com.prineno.collage.CollageSelectFragment;
import com.prineno.collage.CollagesActivity;
import com.prineno.collage.CollagesFragment;
import com.prineno.config.ColorWheel;
import com.prineno.config.ColorWheel_Factory;
import com.prineno.config.Filters;
import com.prineno.config.Filters_Factory;
import com.prineno.config.Fonts;
import com.prineno.config.Fonts_Factory;
import com.prineno.creations.CreationFragment;
import com.prineno.creations.CreationFragment_MembersInjector;
import com.prineno.creations.CreationListFragment;
import com.prineno.creations.CreationsFragment;
import com.prineno.creations.MemoriesFragment;
import com.prineno.creations.MemoriesFragment_MembersInjector;
import com.prineno.crop.CropActivity;
import com.prineno.crop.CropFragment;
import com.prineno.data.DataManager;
import com.prineno.data.DataManager_Factory;
import com.prineno.data.ImageModule;
import com.prineno.data.ImageModule_GlideRegistryConfigurator$app_totsieReleaseFactory;
import com.prineno.data.PreloadModule;
import com.prineno.data.PreloadModule_Initializer$app_totsieReleaseFactory;
import com.prineno.data.Preloader;
import com.prineno.data.Preloader_Factory;
import com.prineno.data.RefreshModule;
import com.prineno.data.RefreshModule_Initializer$app_totsieReleaseFactory;
import com.prineno.data.Refresher;
import com.prineno.data.Refresher_Factory;
import com.prineno.editor.ArtworkOverlay;
import com.prineno.editor.ArtworkOverlay_MembersInjector;
import com.prineno.editor.CutoutOverlay;
import com.prineno.editor.CutoutOverlay_MembersInjector;
import com.prineno.editor.EditorActivity;
import com.prineno.editor.EditorActivity_MembersInjector;
import com.prineno.editor.EditorFragment;
import com.prineno.editor.EditorFragment_MembersInjector;
import com.prineno.editor.EditorStackFragment;
import com.prineno.editor.RefineCutoutActivityIntentCreator;
import com.prineno.editor.RenderscriptEngine;
import com.prineno.editor.RenderscriptEngine_Factory;
import com.prineno.editor.canvas.BPCanvas;
import com.prineno.editor.canvas.BPCanvas_MembersInjector;
import com.prineno.facebook.FacebookLoginResult;
import com.prineno.facebook.FacebookModule;
import com.prineno.facebook.FacebookModule_CallbackManager$app_totsieReleaseFactory;
import com.prineno.facebook.FacebookModule_FacebookCallbackInitializer$app_totsieReleaseFactory;
import com.prineno.facebook.FacebookModule_FacebookLoginResults$app_totsieReleaseFactory;
import com.prineno.facebook.FacebookModule_FacebookLoginTracker$app_totsieReleaseFactory;
import com.prineno.facebook.FacebookModule_LoginManager$app_totsieReleaseFactory;
import com.prineno.feed.FeedFragment;
import com.prineno.feed.FeedFragment_MembersInjector;
import com.prineno.feed.FeedItemView;
import com.prineno.feed.FeedItemView_MembersInjector;
import com.prineno.feed.FeedManager;
import com.prineno.feed.FeedManager_Factory;
import com.prineno.feed.FeedStackFragment;
import com.prineno.feedback.FeedbackActivity;
import com.prineno.feedback.FeedbackController;
import com.prineno.feedback.FeedbackController_Factory;
import com.prineno.feedback.FeedbackFragment;
import com.prineno.feedback.FeedbackFragment_MembersInjector;
import com.prineno.feedback.FeedbackModule;
import com.prineno.feedback.FeedbackModule_LotteryInitializer$app_totsieReleaseFactory;
import com.prineno.iab.BillingManager;
import com.prineno.iab.PlayBillingManager;
import com.prineno.iab.PlayBillingManager_Factory;
import com.prineno.iab.PlayBillingModule;
import com.prineno.iab.PlayBillingModule_BillingManager$app_totsieReleaseFactory;
import com.prineno.iab.Sku;
import com.prineno.images.BucketListFragment;
import com.prineno.images.CameraFragment;
import com.prineno.images.CameraFragment_MembersInjector;
import com.prineno.images.GalleryFragment;
import com.prineno.images.ImportActivity;
import com.prineno.landing.IntroActivity;
import com.prineno.landing.IntroFragment;
import com.prineno.landing.IntroFragment_MembersInjector;
import com.prineno.landing.IntroSlideshowContainer;
import com.prineno.landing.IntroVideoContainer;
import com.prineno.landing.IntroVideoView;
import com.prineno.landing.LandingActivity;
import com.prineno.landing.LandingFragment;
import com.prineno.landing.LandingFragment_MembersInjector;
import com.prineno.landing.TrialActivity;
import com.prineno.landing.TrialActivity_MembersInjector;
import com.prineno.landing.TrialFragment;
import com.prineno.landing.TrialFragment_MembersInjector;
import com.prineno.notifications.NotificationsModule;
import com.prineno.notifications.NotificationsModule_Initializer$app_totsieReleaseFactory;
import com.prineno.notifications.NotificationsModule_ReengagmentNotificationInitializer$app_totsieReleaseFactory;
import com.prineno.notifications.NotificationsModule_ScheduledNotificationsInitializer$app_totsieReleaseFactory;
import com.prineno.notifications.PackagedAlarmReceiver;
import com.prineno.notifications.PackagedAlarmReceiver_MembersInjector;
import com.prineno.notifications.PackagedAlarmScheduler;
import com.prineno.notifications.PackagedAlarmScheduler_Factory;
import com.prineno.profile.ChangeEmailFragment;
import com.prineno.profile.ChangeEmailFragment_MembersInjector;
import com.prineno.profile.ChangeNameFragment;
import com.prineno.profile.ChangeNameFragment_MembersInjector;
import com.prineno.profile.ChangePasswordFragment;
import com.prineno.profile.ChangePasswordFragment_MembersInjector;
import com.prineno.profile.ProfileFragment;
import com.prineno.profile.ProfileFragment_MembersInjector;
import com.prineno.profile.ProfileStackFragment;
import com.prineno.reengagement.ReengagementReceiver;
import com.prineno.reengagement.ReengagementReceiver_MembersInjector;
import com.prineno.reengagement.ReengagmentAlarmScheduler;
import com.prineno.reengagement.ReengagmentAlarmScheduler_Factory;
import com.prineno.resetpassword.ResetPasswordActivity;
import com.prineno.resetpassword.ResetPasswordFragment;
import com.prineno.resetpassword.ResetPasswordFragment_MembersInjector;
import com.prineno.settings.Settings;
import com.prineno.settings.SettingsActivity;
import com.prineno.settings.SettingsFragment;
import com.prineno.settings.SettingsFragment_MembersInjector;
import com.prineno.settings.SettingsStackFragment;
import com.prineno.settings.Settings_Factory;
import com.prineno.stickers.StickerCategoryListFragment;
import com.prineno.stickers.StickerCategoryListFragment_MembersInjector;
import com.prineno.stickers.StickerFeedItemFragment;
import com.prineno.stickers.StickerFeedItemFragment_MembersInjector;
import com.prineno.stickers.StickerListFragment;
import com.prineno.stickers.StickerListFragment_MembersInjector;
import com.prineno.stickers.StickersFragment;
import com.prineno.subscriptions.ReceiptLoginCoordinator;
import com.prineno.subscriptions.ReceiptLoginCoordinator_Factory;
import com.prineno.subscriptions.SubscriptionManager;
import com.prineno.subscriptions.SubscriptionManager_Factory;
import com.prineno.subscriptions.SubscriptionModule;
import com.prineno.subscriptions.SubscriptionModule_ReceiptLoginInitializer$app_totsieReleaseFactory;
import com.prineno.user.AuthModule;
import com.prineno.user.AuthModule_AuthTokenHeader$app_totsieReleaseFactory;
import com.prineno.user.AuthTokenHeader;
import com.prineno.user.LoginActivity;
import com.prineno.user.LoginFragment;
import com.prineno.user.LoginFragment_MembersInjector;
import com.prineno.user.LoginManager_Factory;
import com.prineno.user.UserApi;
import com.prineno.user.UserModule;
import com.prineno.user.UserModule_Api$app_totsieReleaseFactory;
import com.prineno.user.UserModule_OkHttpConfigurator$app_totsieReleaseFactory;
import com.prineno.user.UserModule_UserRefresherInitializer$app_totsieReleaseFactory;
import com.prineno.user.UserRefresher;
import com.prineno.user.UserRefresher_Factory;
import com.prineno.widget.SlideshowImageView;
import com.prineno.widget.SlideshowImageView_MembersInjector;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds one Provider field per binding, and nothing is built until some provider's get() is first
 * called, either by an inject method or by the startup function returned from initializer().
 * Cached objects live inside their DoubleCheck field, so two components made by two builders would
 * each hold their own Moshi, OkHttpClient, LoginManager, Analytics and so on.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Six of the modules are kept as fields because methods outside initialize call their provide
   * methods directly. facebookModule is used in injectLoginFragment, billingModule for the SKU
   * list in injectTrialFragment, and totsieModule for the feed header, overlay colours and
   * settings tour item. androidModule and application back getInputMethodManager and
   * getNotificationManager, and initializerModule is used by initializer(). The other modules are
   * only needed while the providers are being built.
   */
  private final FacebookModule facebookModule;

  private final BillingModule billingModule;

  private final TotsieModule totsieModule;

  /**
   * The Application passed to the builder. getInputMethodManager and getNotificationManager pair
   * it with androidModule on every call, so those system services are requested from the module
   * again for each injection and nothing is cached in this class.
   */
  private final Application application;

  private final AndroidModule androidModule;

  private final InitializerModule initializerModule;

  /**
   * Cached Errors built on the application Context. It is handed to every activity and to several
   * fragments, and all of them receive the same instance.
   */
  private Provider<Errors> errorsProvider;

  /**
   * Assigned inside the errorsProvider expression in initialize, not on its own line. It is not
   * wrapped in DoubleCheck, so every get() asks AndroidModule again for the Context of the same
   * Application. Most app services below take it, so it has to exist before any of them is
   * created.
   */
  private Provider<Context> context$app_totsieReleaseProvider;

  /**
   * An InstanceFactory that returns the Application given to the builder. PlayBillingManager, the
   * Android system-service providers, AssetManager and the Logback appender initializer take this
   * provider rather than the Context one.
   */
  private Provider<Application> applicationProvider;

  /**
   * Cached once per component. The unscoped Retrofit provider reads it each time it builds a
   * Retrofit.
   */
  private Provider<String> provideApiUrlProvider;

  /**
   * Moshi contributions are kept in two kinds of set: one whose elements are Ordered wrappers and
   * one of plain values. Both reach MoshiModule's factory as separate arguments, and here each is
   * seeded only from MoshiModule's own default collection.
   */
  private Provider<Set<Ordered<JsonAdapter.Factory>>>
      defaultOrderedJsonAdapterFactories$app_totsieReleaseProvider;

  private Provider<Set<Ordered<JsonAdapter.Factory>>>
      setOfOrderedOfJsonAdapterFactoryProvider;

  private Provider<Set<JsonAdapter.Factory>>
      defaultUnorderedJsonAdapterFactories$app_totsieReleaseProvider;

  private Provider<Set<JsonAdapter.Factory>> setOfJsonAdapterFactoryProvider;

  /**
   * Builder steps applied to Moshi.Builder, split the same way as the adapter factories. Only the
   * plain set gets an extra member, from ApiModule.
   */
  private Provider<Set<Ordered<Function1<Moshi.Builder, Unit>>>>
      defaultOrderedMoshiBuilderConfigurators$app_totsieReleaseProvider;

  private Provider<Set<Ordered<Function1<Moshi.Builder, Unit>>>>
      setOfOrderedOfFunction1OfMoshiBuilderAndUnitProvider;

  private Provider<Set<Function1<Moshi.Builder, Unit>>>
      defaultUnorderedMoshiBuilderConfigurators$app_totsieReleaseProvider;

  /**
   * ApiModule's own Moshi.Builder step. It reaches the Moshi factory only through the plain,
   * non-Ordered set, joined there with MoshiModule's unordered defaults.
   */
  private Provider<Function1<Moshi.Builder, Unit>> moshiBuilderConfigurator$app_totsieReleaseProvider;

  private Provider<Set<Function1<Moshi.Builder, Unit>>>
      setOfFunction1OfMoshiBuilderAndUnitProvider;

  /**
   * One Moshi per component. Retrofit, the app's LoginManager, DataManager, FeedManager,
   * CloudUploadManager, every BaseActivity and CloudUploadWorker all receive this same object.
   */
  private Provider<Moshi> moshi$app_totsieReleaseProvider;

  /**
   * OkHttpClient.Builder steps, again split into an Ordered set and a plain set. Only the plain
   * set receives extra members: the form-request, timeout and UserModule configurators.
   */
  private Provider<Set<Ordered<Function1<OkHttpClient.Builder, Unit>>>>
      defaultOrderedOkHttpClientBuilderConfigurators$app_totsieReleaseProvider;

  private Provider<Set<Ordered<Function1<OkHttpClient.Builder, Unit>>>>
      setOfOrderedOfFunction1OfOkHttpClientBuilderAndUnitProvider;

  private Provider<Set<Function1<OkHttpClient.Builder, Unit>>>
      defaultUnorderedOkHttpClientBuilderConfigurators$app_totsieReleaseProvider;

  /**
   * Built from the Context, so the form-request configurator can use Android resources or
   * services. It is unscoped, and a new function is made each time the configurator set is
   * assembled.
   */
  private Provider<Function1<OkHttpClient.Builder, Unit>> formRequestInterceptorConfigurator$app_totsieReleaseProvider;

  private Provider<Function1<OkHttpClient.Builder, Unit>> timeoutInterceptorConfigurator$app_totsieReleaseProvider;

  /**
   * Built from loginManagerProvider while that provider is still an empty DelegateFactory. An
   * unset DelegateFactory throws IllegalStateException from get(), and no get() is called between
   * this assignment and setDelegate, so creating the provider here is allowed.
   */
  private Provider<Function0<AuthTokenHeader>> authTokenHeader$app_totsieReleaseProvider;

  /**
   * This is the app's own com.prineno.user.LoginManager, written out in full because the import
   * LoginManager is the Facebook SDK class. The field is filled in late (see initialize), so it
   * must not be read through get() before the constructor finishes.
   */
  private Provider<com.prineno.user.LoginManager> loginManagerProvider;

  /**
   * UserModule's OkHttpClient.Builder step, built from LoginManager and the auth token header. It
   * is what makes OkHttpClient depend on LoginManager, while LoginManager, through UserApi and
   * Retrofit, itself depends on OkHttpClient.
   */
  private Provider<Function1<OkHttpClient.Builder, Unit>> okHttpConfigurator$app_totsieReleaseProvider;

  private Provider<Set<Function1<OkHttpClient.Builder, Unit>>>
      setOfFunction1OfOkHttpClientBuilderAndUnitProvider;

  /**
   * Interceptors come in four sets: application-level and network-level, each split into Ordered
   * and plain. All four are seeded only from OkHttpModule defaults.
   */
  private Provider<Set<Ordered<Interceptor>>> defaultOrderedInterceptors$app_totsieReleaseProvider;

  private Provider<Set<Ordered<Interceptor>>> setOfOrderedOfInterceptorProvider;

  private Provider<Set<Interceptor>> defaultUnorderedInterceptors$app_totsieReleaseProvider;

  private Provider<Set<Interceptor>> setOfInterceptorProvider;

  /**
   * The network sets have the same Java types as the application-level sets above. Passing them to
   * OkHttpModule's factory in the wrong argument position would still compile and would silently
   * swap the two kinds.
   */
  private Provider<Set<Ordered<Interceptor>>>
      defaultOrderedNetworkInterceptors$app_totsieReleaseProvider;

  private Provider<Set<Ordered<Interceptor>>> networkSetOfOrderedOfInterceptorProvider;

  private Provider<Set<Interceptor>> defaultUnorderedNetworkInterceptors$app_totsieReleaseProvider;

  private Provider<Set<Interceptor>> networkSetOfInterceptorProvider;

  /**
   * One OkHttpClient per component. The Retrofit builder, DataManager and GlideModule's registry
   * configurator all take this provider, so they share the client and anything its builder steps
   * set up.
   */
  private Provider<OkHttpClient> okHttpClient$app_totsieReleaseProvider;

  /**
   * Unscoped: every get() asks ApiModule for a new Retrofit.Builder over the shared Moshi and
   * OkHttpClient. Both Retrofit and WebSubApi draw on it, so neither receives a builder the other
   * has already changed.
   */
  private Provider<Retrofit.Builder> retrofitBuilder$app_totsieReleaseProvider;

  /**
   * Not cached, so every get() builds a new Retrofit from a new builder and the cached API URL.
   * Only the UserApi and TotsieApi providers read it, and both are DoubleCheck-wrapped, so at most
   * two Retrofit objects are ever made. The two still share one Moshi and one OkHttpClient.
   */
  private Provider<Retrofit> retrofit$app_totsieReleaseProvider;

  /**
   * One UserApi per component. MainActivity, EditorActivity, the profile fragments,
   * ResetPasswordFragment, CreationFragment, FeedbackFragment, CloudUploadWorker and the app's
   * LoginManager all receive this instance.
   */
  private Provider<UserApi> api$app_totsieReleaseProvider;

  /**
   * The Facebook SDK LoginManager, not the app's own. It is unscoped, so each get() asks
   * FacebookModule again.
   */
  private Provider<LoginManager> loginManager$app_totsieReleaseProvider;

  /**
   * Cached RxSharedPreferences for analytics. Analytics and LaunchCountCoordinator are both built
   * on this one instance.
   */
  private Provider<RxSharedPreferences> analyticsPrefProvider;

  private Provider<FirebaseAnalytics> firebaseAnalytics$app_totsieReleaseProvider;

  private Provider<Analytics> analyticsProvider;

  /**
   * A cached Observable<Boolean> built from the shared Tracker. PlayBillingManager, the user
   * refresher, the preload and refresh initializers, both alarm schedulers and SlideshowImageView
   * (as its "foreground" field) receive this same stream.
   */
  private Provider<Observable<Boolean>> observable$app_totsieReleaseProvider;

  /**
   * Unscoped, so every get() asks BillingModule for the list again. PlayBillingManager and
   * SubscriptionManager each read it once, when they are first built.
   */
  private Provider<List<Sku>> skus$app_totsieReleaseProvider;

  private Provider<PlayBillingManager> playBillingManagerProvider;

  /**
   * Typed as the BillingManager interface; PlayBillingModule decides what to return given the
   * cached PlayBillingManager. The result is cached, so activities and TrialFragment share it.
   */
  private Provider<BillingManager> billingManager$app_totsieReleaseProvider;

  private Provider<SubscriptionManager> subscriptionManagerProvider;

  private Provider<LegacyController> legacyControllerProvider;

  private Provider<FeedbackController> feedbackControllerProvider;

  private Provider<TotsieApi> totsieApi$app_totsieReleaseProvider;

  private Provider<DataManager> dataManagerProvider;

  /**
   * A cached Flowable built from the Facebook login tracker. LoginFragment receives this same
   * Flowable each time it is injected.
   */
  private Provider<Flowable<FacebookLoginResult>> facebookLoginResults$app_totsieReleaseProvider;

  private Provider<FacebookModule.FacebookLoginTracker> facebookLoginTracker$app_totsieReleaseProvider;

  private Provider<FeedManager> feedManagerProvider;

  private Provider<Settings> settingsProvider;

  /**
   * Unscoped, so each get() asks CloudUploadModule again. CloudUploadManager is cached, which
   * means in practice it is read once.
   */
  private Provider<WorkManager> workManager$app_totsieReleaseProvider;

  private Provider<CloudUploadManager> cloudUploadManagerProvider;

  private Provider<ColorWheel> colorWheelProvider;

  private Provider<Fonts> fontsProvider;

  private Provider<Filters> filtersProvider;

  /**
   * Built from retrofitBuilder rather than from Retrofit, so it starts from its own fresh builder
   * and shares no Retrofit object with UserApi or TotsieApi. The Optional result is cached once
   * and handed to ProfileFragment.
   */
  private Provider<Optional<WebSubApi>> webSubApi$app_totsieReleaseProvider;

  private Provider<RenderscriptEngine> renderscriptEngineProvider;

  /**
   * Application startup functions are gathered into an unordered set and an Ordered set.
   * initializer() hands both sets, plus the lifecycle callbacks, to InitializerModule.
   */
  private Provider<Set<Function1<Application, Unit>>>
      defaultUnorderedInitializers$app_totsieReleaseProvider;

  private Provider<Set<Ordered<Function1<Application, Unit>>>>
      defaultOrderedInitializers$app_totsieReleaseProvider;

  /**
   * RxJava2ErrorHooksModule's startup function. It is cached, and it joins the Ordered set, not
   * the plain one.
   */
  private Provider<Ordered<Function1<Application, Unit>>> initializer$app_totsieReleaseProvider5;

  private Provider<Function1<Application, Unit>> calligraphyInitializer$app_totsieReleaseProvider;

  private Provider<Set<Function1<GlideBuilder, Unit>>>
      defaultGlideBuilderConfigurators$app_totsieReleaseProvider;

  private Provider<Set<Function1<GlideBuilder, Unit>>>
      setOfFunction1OfGlideBuilderAndUnitProvider;

  private Provider<Function1<Registry, Unit>> glideRegistryConfigurator$app_totsieReleaseProvider;

  private Provider<Set<Function1<Registry, Unit>>>
      defaultRegistryConfigurators$app_totsieReleaseProvider;

  private Provider<AssetManager> assetManager$app_totsieReleaseProvider;

  private Provider<Function1<Registry, Unit>> registryConfigurator$app_totsieReleaseProvider;

  private Provider<Set<Function1<Registry, Unit>>> setOfFunction1OfRegistryAndUnitProvider;

  /**
   * GlideModule's startup function, built from the Glide builder and registry configurator sets.
   * It is unscoped, so each assembly of the startup set creates a new one.
   */
  private Provider<Function1<Application, Unit>> initializer$app_totsieReleaseProvider;

  private Provider<LoggerContext> loggerContext$app_totsieReleaseProvider;

  private Provider<LogbackConfig> logbackConfig$app_totsieReleaseProvider;

  private Provider<Logback> logback$app_totsieReleaseProvider;

  /**
   * LogbackModule's default appender collection. It is merged with the Crashlytics appender to
   * form the set given to initAppenders.
   */
  private Provider<Set<Appender<ILoggingEvent>>> appenders$app_totsieReleaseProvider;

  private Provider<ExceptionFilter> exceptionFilterProvider;

  private Provider<FirebaseCrashlytics> crashlytics$app_totsieReleaseProvider;

  private Provider<Appender<ILoggingEvent>> crashlyticsAppender$app_totsieReleaseProvider;

  private Provider<Set<Appender<ILoggingEvent>>> setOfAppenderOfILoggingEventProvider;

  /**
   * Cached startup function that attaches the collected appenders, using the same Logback and
   * LogbackConfig as the rest of logging.
   */
  private Provider<Function1<Application, Unit>> initAppenders$app_totsieReleaseProvider;

  private Provider<Function1<Application, Unit>> oneSignalInitializer$app_totsieReleaseProvider;

  private Provider<LaunchCountCoordinator> launchCountCoordinatorProvider;

  private Provider<Function1<Application, Unit>>
      launchCountInitializer$app_totsieReleaseProvider;

  private Provider<UserRefresher> userRefresherProvider;

  private Provider<Function1<Application, Unit>>
      userRefresherInitializer$app_totsieReleaseProvider;

  private Provider<ReceiptLoginCoordinator> receiptLoginCoordinatorProvider;

  private Provider<Function1<Application, Unit>>
      receiptLoginInitializer$app_totsieReleaseProvider;

  private Provider<Function1<Application, Unit>>
      facebookCallbackInitializer$app_totsieReleaseProvider;

  private Provider<Preloader> preloaderProvider;

  /**
   * PreloadModule's startup function, built from the unscoped Preloader provider and the
   * foreground Observable.
   */
  private Provider<Function1<Application, Unit>> initializer$app_totsieReleaseProvider2;

  private Provider<Refresher> refresherProvider;

  /**
   * RefreshModule's startup function, built from the unscoped Refresher provider.
   */
  private Provider<Function1<Application, Unit>> initializer$app_totsieReleaseProvider3;

  private Provider<Function1<Application, Unit>> lotteryInitializer$app_totsieReleaseProvider;

  /**
   * NotificationsModule's cached startup function, built from the NotificationManager provider.
   */
  private Provider<Function1<Application, Unit>> initializer$app_totsieReleaseProvider4;

  private Provider<TelephonyManager> telephonyManager$app_totsieReleaseProvider;

  private Provider<PackagedAlarmScheduler> packagedAlarmSchedulerProvider;

  private Provider<Function1<Application, Unit>>
      scheduledNotificationsInitializer$app_totsieReleaseProvider;

  private Provider<ReengagmentAlarmScheduler> reengagmentAlarmSchedulerProvider;

  private Provider<Function1<Application, Unit>>
      reengagmentNotificationInitializer$app_totsieReleaseProvider;

  /**
   * All fourteen individual startup functions plus InitializerModule's default collection. Because
   * this is a Set, it carries no order; anything needing a sequence goes into the Ordered set
   * instead.
   */
  private Provider<Set<Function1<Application, Unit>>> setOfFunction1OfApplicationAndUnitProvider;

  private Provider<LogCatLogger> logCatLoggerProvider;

  private Provider<LogCatAppender> logCatAppenderProvider;

  private Provider<Ordered<Function1<Application, Unit>>> logCatInitializer$app_totsieReleaseProvider;

  /**
   * JodaTimeModule's startup function. It is unscoped and belongs to the Ordered set.
   */
  private Provider<Ordered<Function1<Application, Unit>>> initializer$app_totsieReleaseProvider6;

  /**
   * The Ordered startup set: InitializerModule defaults plus the RxJava2 hooks, Logcat logging and
   * JodaTime functions.
   */
  private Provider<Set<Ordered<Function1<Application, Unit>>>>
      setOfOrderedOfFunction1OfApplicationAndUnitProvider;

  /**
   * The lifecycle callbacks passed to initializer(): InitializerModule's defaults plus
   * ForegroundModule's callbacks, which are built on the shared Tracker.
   */
  private Provider<Set<Application.ActivityLifecycleCallbacks>>
      defaultActivityLifecycleCallbacks$app_totsieReleaseProvider;

  private Provider<Application.ActivityLifecycleCallbacks>
      activityLifecycleCallbacks$app_totsieReleaseProvider;

  private Provider<Set<Application.ActivityLifecycleCallbacks>>
      setOfActivityLifecycleCallbacksProvider;

  private Provider<NotificationManager> notificationManager$app_totsieReleaseProvider;

  private Provider<ForegroundModule.Tracker> tracker$app_totsieReleaseProvider;

  private Provider<CallbackManager> callbackManager$app_totsieReleaseProvider;

  /**
   * Declared last but assigned in initialize before either alarm scheduler reads it. It is
   * unscoped, so each scheduler receives its own AlarmManager request.
   */
  private Provider<AlarmManager> alarmManager$app_totsieReleaseProvider;

  /**
   * Stores the modules still needed after construction, then builds every provider in two passes.
   * initialize2 reads fields that initialize assigns, such as the Context, the alarm and
   * notification managers, loginManagerProvider, the foreground Observable, the Tracker and every
   * unordered startup provider. Swapping the two calls would pass still-null fields into those
   * factories.
   */
  private DaggerApplicationComponent(
      InitializerModule initializerModule,
      MainModule mainModule,
      AndroidModule androidModule,
      RxJava2ErrorHooksModule rxJava2ErrorHooksModule,
      GlideModule glideModule,
      ForegroundModule foregroundModule,
      LogbackModule logbackModule,
      JodaTimeModule jodaTimeModule,
      MoshiModule moshiModule,
      OkHttpModule okHttpModule,
      AnalyticsModule analyticsModule,
      ApiModule apiModule,
      UserModule userModule,
      SubscriptionModule subscriptionModule,
      FacebookModule facebookModule,
      ImageModule imageModule,
      PreloadModule preloadModule,
      RefreshModule refreshModule,
      CloudUploadModule cloudUploadModule,
      FeedbackModule feedbackModule,
      NotificationsModule notificationsModule,
      ReleaseModule releaseModule,
      PlayBillingModule playBillingModule,
      TotsieModule totsieModule,
      BillingModule billingModule,
      AuthModule authModule,
      Application applicationParam) {
    this.facebookModule = facebookModule;
    this.billingModule = billingModule;
    this.totsieModule = totsieModule;
    this.application = applicationParam;
    this.androidModule = androidModule;
    this.initializerModule = initializerModule;
    initialize(
        initializerModule,
        mainModule,
        androidModule,
        rxJava2ErrorHooksModule,
        glideModule,
        foregroundModule,
        logbackModule,
        jodaTimeModule,
        moshiModule,
        okHttpModule,
        analyticsModule,
        apiModule,
        userModule,
        subscriptionModule,
        facebookModule,
        imageModule,
        preloadModule,
        refreshModule,
        cloudUploadModule,
        feedbackModule,
        notificationsModule,
        releaseModule,
        playBillingModule,
        totsieModule,
        billingModule,
        authModule,
        applicationParam);
    initialize2(
        initializerModule,
        mainModule,
        androidModule,
        rxJava2ErrorHooksModule,
        glideModule,
        foregroundModule,
        logbackModule,
        jodaTimeModule,
        moshiModule,
        okHttpModule,
        analyticsModule,
        apiModule,
        userModule,
        subscriptionModule,
        facebookModule,
        imageModule,
        preloadModule,
        refreshModule,
        cloudUploadModule,
        feedbackModule,
        notificationsModule,
        releaseModule,
        playBillingModule,
        totsieModule,
        billingModule,
        authModule,
        applicationParam);
  }

  /**
   * Entry point for callers: set application(...) and then call build(). build() throws if the
   * application was never set.
   */
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Not cached: each fragment injection calls AndroidModule again with the stored Application. It
   * is used for StickerCategoryListFragment, EditorFragment and BackdropCategoriesFragment.
   */
  private InputMethodManager getInputMethodManager() {
    return AndroidModule_InputMethodManager$app_totsieReleaseFactory.inputMethodManager$app_totsieRelease(
        androidModule, application);
  }

  /**
   * The same uncached lookup, used for the two alarm receivers. The notificationManager provider
   * field wraps the same module method for the schedulers and the notification initializer.
   */
  private NotificationManager getNotificationManager() {
    return AndroidModule_NotificationManager$app_totsieReleaseFactory.notificationManager$app_totsieRelease(
        androidModule, application);
  }

  /**
   * First pass of provider construction. Each factory captures the provider objects it is given,
   * not values, so an assignment may only use fields set above it. Nothing here calls get(), which
   * means no app object is created while the component is being constructed.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final InitializerModule initializerModule,
      final MainModule mainModule,
      final AndroidModule androidModule,
      final RxJava2ErrorHooksModule rxJava2ErrorHooksModule,
      final GlideModule glideModule,
      final ForegroundModule foregroundModule,
      final LogbackModule logbackModule,
      final JodaTimeModule jodaTimeModule,
      final MoshiModule moshiModule,
      final OkHttpModule okHttpModule,
      final AnalyticsModule analyticsModule,
      final ApiModule apiModule,
      final UserModule userModule,
      final SubscriptionModule subscriptionModule,
      final FacebookModule facebookModule,
      final ImageModule imageModule,
      final PreloadModule preloadModule,
      final RefreshModule refreshModule,
      final CloudUploadModule cloudUploadModule,
      final FeedbackModule feedbackModule,
      final NotificationsModule notificationsModule,
      final ReleaseModule releaseModule,
      final PlayBillingModule playBillingModule,
      final TotsieModule totsieModule,
      final BillingModule billingModule,
      final AuthModule authModule,
      final Application applicationParam) {

    // Three fields are set in one expression. applicationProvider wraps the builder's Application,
    // contextProvider derives the Context from it, and errorsProvider is a cached Errors built on
    // that Context. Every later factory that takes the Context or Application relies on this line
    // running first.
    this.errorsProvider =
        DoubleCheck.provider(
            Errors_Factory.create(
                context$app_totsieReleaseProvider =
                    AndroidModule_Context$app_totsieReleaseFactory.create(
                        androidModule,
                        applicationProvider = InstanceFactory.create(applicationParam))));
    // The API URL is cached on its first read, which is the first time a Retrofit is built.
    this.provideApiUrlProvider =
        DoubleCheck.provider(ReleaseModule_ProvideApiUrlFactory.create(releaseModule));
    this.defaultOrderedJsonAdapterFactories$app_totsieReleaseProvider =
        MoshiModule_DefaultOrderedJsonAdapterFactories$app_totsieReleaseFactory.create(moshiModule);
    // SetFactory.builder takes the number of single providers and then the number of collection
    // providers: here zero and one. Each get() rebuilds the set by calling every contributor
    // again, so the set itself is never cached. The cached Moshi below reads it only once.
    this.setOfOrderedOfJsonAdapterFactoryProvider =
        SetFactory.<Ordered<JsonAdapter.Factory>>builder(0, 1)
            .addCollectionProvider(defaultOrderedJsonAdapterFactories$app_totsieReleaseProvider)
            .build();
    this.defaultUnorderedJsonAdapterFactories$app_totsieReleaseProvider =
        MoshiModule_DefaultUnorderedJsonAdapterFactories$app_totsieReleaseFactory.create(
            moshiModule);
    // The plain adapter factory set, also seeded only from MoshiModule's default collection.
    this.setOfJsonAdapterFactoryProvider =
        SetFactory.<JsonAdapter.Factory>builder(0, 1)
            .addCollectionProvider(defaultUnorderedJsonAdapterFactories$app_totsieReleaseProvider)
            .build();
    this.defaultOrderedMoshiBuilderConfigurators$app_totsieReleaseProvider =
        MoshiModule_DefaultOrderedMoshiBuilderConfigurators$app_totsieReleaseFactory.create(
            moshiModule);
    // The Ordered Moshi builder steps, again with no contributions beyond MoshiModule's defaults.
    this.setOfOrderedOfFunction1OfMoshiBuilderAndUnitProvider =
        SetFactory.<Ordered<Function1<Moshi.Builder, Unit>>>builder(0, 1)
            .addCollectionProvider(
                defaultOrderedMoshiBuilderConfigurators$app_totsieReleaseProvider)
            .build();
    this.defaultUnorderedMoshiBuilderConfigurators$app_totsieReleaseProvider =
        MoshiModule_DefaultUnorderedMoshiBuilderConfigurators$app_totsieReleaseFactory.create(
            moshiModule);
    this.moshiBuilderConfigurator$app_totsieReleaseProvider =
        ApiModule_MoshiBuilderConfigurator$app_totsieReleaseFactory.create(apiModule);
    // One single provider (ApiModule's configurator) plus one collection (MoshiModule's defaults),
    // matching the builder(1, 1) counts. Adding another contributor means raising the first number
    // as well.
    this.setOfFunction1OfMoshiBuilderAndUnitProvider =
        SetFactory.<Function1<Moshi.Builder, Unit>>builder(1, 1)
            .addCollectionProvider(
                defaultUnorderedMoshiBuilderConfigurators$app_totsieReleaseProvider)
            .addProvider(moshiBuilderConfigurator$app_totsieReleaseProvider)
            .build();
    // Cached, so the four sets above are each assembled at most once, on the first get() of Moshi,
    // however many consumers ask for Moshi later.
    this.moshi$app_totsieReleaseProvider =
        DoubleCheck.provider(
            MoshiModule_Moshi$app_totsieReleaseFactory.create(
                moshiModule,
                setOfOrderedOfJsonAdapterFactoryProvider,
                setOfJsonAdapterFactoryProvider,
                setOfOrderedOfFunction1OfMoshiBuilderAndUnitProvider,
                setOfFunction1OfMoshiBuilderAndUnitProvider));
    // The Ordered OkHttp builder steps, seeded only from OkHttpModule defaults.
    this.defaultOrderedOkHttpClientBuilderConfigurators$app_totsieReleaseProvider =
        OkHttpModule_DefaultOrderedOkHttpClientBuilderConfigurators$app_totsieReleaseFactory.create(
            okHttpModule);
    this.setOfOrderedOfFunction1OfOkHttpClientBuilderAndUnitProvider =
        SetFactory.<Ordered<Function1<OkHttpClient.Builder, Unit>>>builder(0, 1)
            .addCollectionProvider(
                defaultOrderedOkHttpClientBuilderConfigurators$app_totsieReleaseProvider)
            .build();
    // OkHttpModule's plain builder-step defaults. They form the collection part of the
    // configurator set below.
    this.defaultUnorderedOkHttpClientBuilderConfigurators$app_totsieReleaseProvider =
        OkHttpModule_DefaultUnorderedOkHttpClientBuilderConfigurators$app_totsieReleaseFactory
            .create(okHttpModule);
    this.formRequestInterceptorConfigurator$app_totsieReleaseProvider =
        ApiModule_FormRequestInterceptorConfigurator$app_totsieReleaseFactory.create(
            apiModule, context$app_totsieReleaseProvider);
    // ApiModule's timeout step. It needs no other provider and is rebuilt each time the
    // configurator set is assembled.
    this.timeoutInterceptorConfigurator$app_totsieReleaseProvider =
        ApiModule_TimeoutInterceptorConfigurator$app_totsieReleaseFactory.create(apiModule);
    // loginManagerProvider starts here as an empty DelegateFactory. The real LoginManager needs
    // UserApi, which needs Retrofit and OkHttpClient, and that client's configurator set includes
    // the auth header and UserModule steps, which both need LoginManager. The placeholder lets
    // those providers be created now; it is filled by setDelegate once UserApi exists.
    this.authTokenHeader$app_totsieReleaseProvider =
        AuthModule_AuthTokenHeader$app_totsieReleaseFactory.create(
            authModule, loginManagerProvider = new DelegateFactory<com.prineno.user.LoginManager>());
    // Takes the same DelegateFactory as the auth header provider, so both end up reading the one
    // cached LoginManager once the delegate is set.
    this.okHttpConfigurator$app_totsieReleaseProvider =
        UserModule_OkHttpConfigurator$app_totsieReleaseFactory.create(
            userModule, loginManagerProvider, authTokenHeader$app_totsieReleaseProvider);
    // Three single providers (form request, timeout and UserModule) and one collection, matching
    // builder(3, 1). The set is built once, when OkHttpClient is first created.
    this.setOfFunction1OfOkHttpClientBuilderAndUnitProvider =
        SetFactory.<Function1<OkHttpClient.Builder, Unit>>builder(3, 1)
            .addCollectionProvider(
                defaultUnorderedOkHttpClientBuilderConfigurators$app_totsieReleaseProvider)
            .addProvider(formRequestInterceptorConfigurator$app_totsieReleaseProvider)
            .addProvider(timeoutInterceptorConfigurator$app_totsieReleaseProvider)
            .addProvider(okHttpConfigurator$app_totsieReleaseProvider)
            .build();
    // Application-level Ordered interceptors, seeded only from OkHttpModule defaults.
    this.defaultOrderedInterceptors$app_totsieReleaseProvider =
        OkHttpModule_DefaultOrderedInterceptors$app_totsieReleaseFactory.create(okHttpModule);
    this.setOfOrderedOfInterceptorProvider =
        SetFactory.<Ordered<Interceptor>>builder(0, 1)
            .addCollectionProvider(defaultOrderedInterceptors$app_totsieReleaseProvider)
            .build();
    // Application-level plain interceptors, seeded only from OkHttpModule defaults.
    this.defaultUnorderedInterceptors$app_totsieReleaseProvider =
        OkHttpModule_DefaultUnorderedInterceptors$app_totsieReleaseFactory.create(okHttpModule);
    this.setOfInterceptorProvider =
        SetFactory.<Interceptor>builder(0, 1)
            .addCollectionProvider(defaultUnorderedInterceptors$app_totsieReleaseProvider)
            .build();
    // Network-level Ordered interceptors, seeded only from OkHttpModule defaults.
    this.defaultOrderedNetworkInterceptors$app_totsieReleaseProvider =
        OkHttpModule_DefaultOrderedNetworkInterceptors$app_totsieReleaseFactory.create(
            okHttpModule);
    this.networkSetOfOrderedOfInterceptorProvider =
        SetFactory.<Ordered<Interceptor>>builder(0, 1)
            .addCollectionProvider(defaultOrderedNetworkInterceptors$app_totsieReleaseProvider)
            .build();
    // Network-level plain interceptors, seeded only from OkHttpModule defaults.
    this.defaultUnorderedNetworkInterceptors$app_totsieReleaseProvider =
        OkHttpModule_DefaultUnorderedNetworkInterceptors$app_totsieReleaseFactory.create(
            okHttpModule);
    this.networkSetOfInterceptorProvider =
        SetFactory.<Interceptor>builder(0, 1)
            .addCollectionProvider(defaultUnorderedNetworkInterceptors$app_totsieReleaseProvider)
            .build();
    // Built once, on the first get() by any provider that needs it, from the Context, both
    // builder-step sets and all four interceptor sets. The argument order must stay in step with
    // OkHttpModule's factory, because the interceptor sets share types.
    this.okHttpClient$app_totsieReleaseProvider =
        DoubleCheck.provider(
            OkHttpModule_OkHttpClient$app_totsieReleaseFactory.create(
                okHttpModule,
                context$app_totsieReleaseProvider,
                setOfOrderedOfFunction1OfOkHttpClientBuilderAndUnitProvider,
                setOfFunction1OfOkHttpClientBuilderAndUnitProvider,
                setOfOrderedOfInterceptorProvider,
                setOfInterceptorProvider,
                networkSetOfOrderedOfInterceptorProvider,
                networkSetOfInterceptorProvider));
    // Every get() returns a new builder over the same cached Moshi and OkHttpClient.
    this.retrofitBuilder$app_totsieReleaseProvider =
        ApiModule_RetrofitBuilder$app_totsieReleaseFactory.create(
            apiModule, moshi$app_totsieReleaseProvider, okHttpClient$app_totsieReleaseProvider);
    // The API URL is combined with a fresh builder on each get(). The callers shown here are the
    // cached UserApi and TotsieApi providers.
    this.retrofit$app_totsieReleaseProvider =
        ApiModule_Retrofit$app_totsieReleaseFactory.create(
            apiModule, provideApiUrlProvider, retrofitBuilder$app_totsieReleaseProvider);
    // Cached, so the Retrofit that backs UserApi is created only on the first get(). That first
    // get() also builds OkHttpClient and Moshi if they do not exist yet.
    this.api$app_totsieReleaseProvider =
        DoubleCheck.provider(
            UserModule_Api$app_totsieReleaseFactory.create(
                userModule, retrofit$app_totsieReleaseProvider));
    this.loginManager$app_totsieReleaseProvider =
        FacebookModule_LoginManager$app_totsieReleaseFactory.create(facebookModule);
    // Closes the cycle. From here on, loginManagerProvider forwards to a cached LoginManager built
    // from the Context, UserApi, the Facebook LoginManager and Moshi. DelegateFactory accepts a
    // delegate only once, and a get() on it before this line would throw IllegalStateException.
    // Because the inner provider is DoubleCheck-wrapped, every consumer, including the OkHttp auth
    // step, receives the same LoginManager.
    DelegateFactory.setDelegate(
        loginManagerProvider,
        DoubleCheck.provider(
            LoginManager_Factory.create(
                context$app_totsieReleaseProvider,
                api$app_totsieReleaseProvider,
                loginManager$app_totsieReleaseProvider,
                moshi$app_totsieReleaseProvider)));
    // One FirebaseAnalytics per component, built from the Context.
    this.firebaseAnalytics$app_totsieReleaseProvider =
        DoubleCheck.provider(
            AnalyticsModule_FirebaseAnalytics$app_totsieReleaseFactory.create(
                analyticsModule, context$app_totsieReleaseProvider));
    this.analyticsPrefProvider =
        DoubleCheck.provider(
            AnalyticsModule_AnalyticsPrefFactory.create(analyticsModule, context$app_totsieReleaseProvider));
    // Cached Analytics built from the Context, FirebaseAnalytics and the analytics preferences.
    // Activities, several fragments, PlayBillingManager, FeedbackController and
    // LaunchCountCoordinator all share it.
    this.analyticsProvider =
        DoubleCheck.provider(
            Analytics_Factory.create(
                context$app_totsieReleaseProvider,
                firebaseAnalytics$app_totsieReleaseProvider,
                analyticsPrefProvider));
    // One Tracker per component. Both the foreground Observable below and ForegroundModule's
    // lifecycle callbacks in initialize2 take this provider, so they share one Tracker instance.
    this.tracker$app_totsieReleaseProvider =
        DoubleCheck.provider(ForegroundModule_Tracker$app_totsieReleaseFactory.create(foregroundModule));
    this.observable$app_totsieReleaseProvider =
        DoubleCheck.provider(
            ForegroundModule_Observable$app_totsieReleaseFactory.create(
                foregroundModule, tracker$app_totsieReleaseProvider));
    this.skus$app_totsieReleaseProvider =
        BillingModule_Skus$app_totsieReleaseFactory.create(billingModule);
    // Built from the Application provider rather than the Context, together with Analytics, the
    // foreground Observable and the SKU list. It is cached, so the billing connection objects it
    // holds are shared app-wide.
    this.playBillingManagerProvider =
        DoubleCheck.provider(
            PlayBillingManager_Factory.create(
                applicationProvider,
                analyticsProvider,
                observable$app_totsieReleaseProvider,
                skus$app_totsieReleaseProvider));
    this.billingManager$app_totsieReleaseProvider =
        DoubleCheck.provider(
            PlayBillingModule_BillingManager$app_totsieReleaseFactory.create(
                playBillingModule, playBillingManagerProvider));
    // Cached and built from the shared BillingManager and a SKU list read at creation time.
    // Activities, fragments, FeedbackController, LaunchCountCoordinator and
    // ReceiptLoginCoordinator all receive this one instance.
    this.subscriptionManagerProvider =
        DoubleCheck.provider(
            SubscriptionManager_Factory.create(
                billingManager$app_totsieReleaseProvider, skus$app_totsieReleaseProvider));
    // One LegacyController per component. FeedbackController and ReceiptLoginCoordinator both take
    // it.
    this.legacyControllerProvider =
        DoubleCheck.provider(LegacyController_Factory.create(context$app_totsieReleaseProvider));
    // Takes loginManagerProvider, which already has its delegate at this point. Like every other
    // consumer, it reaches the cached LoginManager only when its own get() first runs.
    this.feedbackControllerProvider =
        DoubleCheck.provider(
            FeedbackController_Factory.create(
                context$app_totsieReleaseProvider,
                loginManagerProvider,
                subscriptionManagerProvider,
                analyticsProvider,
                legacyControllerProvider));
    // Cached, so it triggers at most one Retrofit build of its own, separate from the one behind
    // UserApi.
    this.totsieApi$app_totsieReleaseProvider =
        DoubleCheck.provider(
            ApiModule_TotsieApi$app_totsieReleaseFactory.create(
                apiModule, retrofit$app_totsieReleaseProvider));
    // Cached DataManager built from the Context, LoginManager, OkHttpClient, Moshi, TotsieApi and
    // FeedbackController. Editor, sticker, backdrop and feed views, Glide's ImageModule
    // configurator, Preloader and Refresher all share it.
    this.dataManagerProvider =
        DoubleCheck.provider(
            DataManager_Factory.create(
                context$app_totsieReleaseProvider,
                loginManagerProvider,
                okHttpClient$app_totsieReleaseProvider,
                moshi$app_totsieReleaseProvider,
                totsieApi$app_totsieReleaseProvider,
                feedbackControllerProvider));
    // Cached, so the Facebook callback initializer and LoginFragment receive the same
    // CallbackManager instance.
    this.callbackManager$app_totsieReleaseProvider =
        DoubleCheck.provider(FacebookModule_CallbackManager$app_totsieReleaseFactory.create(facebookModule));
    // Cached. Both the login results Flowable and the Facebook callback initializer are built from
    // this one tracker.
    this.facebookLoginTracker$app_totsieReleaseProvider =
        DoubleCheck.provider(
            FacebookModule_FacebookLoginTracker$app_totsieReleaseFactory.create(facebookModule));
    this.facebookLoginResults$app_totsieReleaseProvider =
        DoubleCheck.provider(
            FacebookModule_FacebookLoginResults$app_totsieReleaseFactory.create(
                facebookModule, facebookLoginTracker$app_totsieReleaseProvider));
    // Cached FeedManager. It is shared by FeedFragment and by Refresher.
    this.feedManagerProvider =
        DoubleCheck.provider(
            FeedManager_Factory.create(
                context$app_totsieReleaseProvider,
                loginManagerProvider,
                moshi$app_totsieReleaseProvider,
                totsieApi$app_totsieReleaseProvider));
    // One Settings per component. SettingsFragment and CloudUploadManager both receive it.
    this.settingsProvider =
        DoubleCheck.provider(Settings_Factory.create(context$app_totsieReleaseProvider));
    this.workManager$app_totsieReleaseProvider =
        CloudUploadModule_WorkManager$app_totsieReleaseFactory.create(cloudUploadModule);
    // Cached CloudUploadManager built from the Context, Settings, WorkManager and Moshi.
    // EditorFragment is its only injection site here.
    this.cloudUploadManagerProvider =
        DoubleCheck.provider(
            CloudUploadManager_Factory.create(
                context$app_totsieReleaseProvider,
                settingsProvider,
                workManager$app_totsieReleaseProvider,
                moshi$app_totsieReleaseProvider));
    // ColorWheel, Fonts and Filters are each cached and built from the Context alone. Fonts is
    // shared between EditorFragment and BPCanvas.
    this.colorWheelProvider =
        DoubleCheck.provider(ColorWheel_Factory.create(context$app_totsieReleaseProvider));
    this.fontsProvider =
        DoubleCheck.provider(Fonts_Factory.create(context$app_totsieReleaseProvider));
    this.filtersProvider =
        DoubleCheck.provider(Filters_Factory.create(context$app_totsieReleaseProvider));
    this.webSubApi$app_totsieReleaseProvider =
        DoubleCheck.provider(
            ApiModule_WebSubApi$app_totsieReleaseFactory.create(apiModule, retrofitBuilder$app_totsieReleaseProvider));
    // Cached, so ArtworkOverlay and CutoutOverlay use the same RenderscriptEngine.
    this.renderscriptEngineProvider =
        DoubleCheck.provider(RenderscriptEngine_Factory.create(context$app_totsieReleaseProvider));
    this.defaultUnorderedInitializers$app_totsieReleaseProvider =
        InitializerModule_DefaultUnorderedInitializers$app_totsieReleaseFactory.create(
            initializerModule);
    this.calligraphyInitializer$app_totsieReleaseProvider =
        MainModule_CalligraphyInitializer$app_totsieReleaseFactory.create(mainModule);
    // Glide builder steps, seeded only from GlideModule's defaults.
    this.defaultGlideBuilderConfigurators$app_totsieReleaseProvider =
        GlideModule_DefaultGlideBuilderConfigurators$app_totsieReleaseFactory.create(glideModule);
    this.setOfFunction1OfGlideBuilderAndUnitProvider =
        SetFactory.<Function1<GlideBuilder, Unit>>builder(0, 1)
            .addCollectionProvider(defaultGlideBuilderConfigurators$app_totsieReleaseProvider)
            .build();
    // Unscoped: each get() asks AndroidModule for the AssetManager of the Application.
    this.assetManager$app_totsieReleaseProvider =
        AndroidModule_AssetManager$app_totsieReleaseFactory.create(
            androidModule, applicationProvider);
    // GlideModule's registry step, built from the shared OkHttpClient.
    this.registryConfigurator$app_totsieReleaseProvider =
        GlideModule_RegistryConfigurator$app_totsieReleaseFactory.create(
            glideModule, okHttpClient$app_totsieReleaseProvider);
    this.defaultRegistryConfigurators$app_totsieReleaseProvider =
        GlideModule_DefaultRegistryConfigurators$app_totsieReleaseFactory.create(glideModule);
    // ImageModule's registry step, built from DataManager and the AssetManager.
    this.glideRegistryConfigurator$app_totsieReleaseProvider =
        ImageModule_GlideRegistryConfigurator$app_totsieReleaseFactory.create(
            imageModule, dataManagerProvider, assetManager$app_totsieReleaseProvider);
    // Two single providers and one collection, matching builder(2, 1). The result is a Set, so the
    // order of the add calls gives its members no sequence.
    this.setOfFunction1OfRegistryAndUnitProvider =
        SetFactory.<Function1<Registry, Unit>>builder(2, 1)
            .addProvider(registryConfigurator$app_totsieReleaseProvider)
            .addCollectionProvider(defaultRegistryConfigurators$app_totsieReleaseProvider)
            .addProvider(glideRegistryConfigurator$app_totsieReleaseProvider)
            .build();
    // GlideModule's startup function, built from the builder-step and registry-step sets. Neither
    // set is assembled until this function's provider is resolved.
    this.initializer$app_totsieReleaseProvider =
        GlideModule_Initializer$app_totsieReleaseFactory.create(
            glideModule,
            setOfFunction1OfGlideBuilderAndUnitProvider,
            setOfFunction1OfRegistryAndUnitProvider);
    // One LoggerContext per component. Logback, the Crashlytics appender and the Logcat
    // initializer all take it, so they work on the same logging context.
    this.loggerContext$app_totsieReleaseProvider =
        DoubleCheck.provider(LogbackModule_LoggerContext$app_totsieReleaseFactory.create(logbackModule));
    // Unscoped, so each get() asks MainModule for a LogbackConfig. Logback and initAppenders each
    // read it when they are first built.
    this.logbackConfig$app_totsieReleaseProvider =
        MainModule_LogbackConfig$app_totsieReleaseFactory.create(mainModule);
    // Cached Logback built from the Context, the shared LoggerContext and a LogbackConfig.
    this.logback$app_totsieReleaseProvider =
        DoubleCheck.provider(
            LogbackModule_Logback$app_totsieReleaseFactory.create(
                logbackModule,
                context$app_totsieReleaseProvider,
                loggerContext$app_totsieReleaseProvider,
                logbackConfig$app_totsieReleaseProvider));
    this.appenders$app_totsieReleaseProvider =
        LogbackModule_Appenders$app_totsieReleaseFactory.create(logbackModule);
    // One FirebaseCrashlytics per component. It is read only by the Crashlytics appender.
    this.crashlytics$app_totsieReleaseProvider =
        DoubleCheck.provider(
            AnalyticsModule_Crashlytics$app_totsieReleaseFactory.create(analyticsModule));
    this.exceptionFilterProvider = DoubleCheck.provider(ExceptionFilter_Factory.create());
    // Cached appender built from Crashlytics, the shared LoggerContext and the cached
    // ExceptionFilter.
    this.crashlyticsAppender$app_totsieReleaseProvider =
        DoubleCheck.provider(
            AnalyticsModule_CrashlyticsAppender$app_totsieReleaseFactory.create(
                analyticsModule,
                crashlytics$app_totsieReleaseProvider,
                loggerContext$app_totsieReleaseProvider,
                exceptionFilterProvider));
    // LogbackModule's appender collection plus the Crashlytics appender, matching builder(1, 1).
    this.setOfAppenderOfILoggingEventProvider =
        SetFactory.<Appender<ILoggingEvent>>builder(1, 1)
            .addCollectionProvider(appenders$app_totsieReleaseProvider)
            .addProvider(crashlyticsAppender$app_totsieReleaseProvider)
            .build();
    // Cached, so whenever the startup set is assembled it contains this same function object.
    this.initAppenders$app_totsieReleaseProvider =
        DoubleCheck.provider(
            LogbackModule_InitAppenders$app_totsieReleaseFactory.create(
                logbackModule,
                applicationProvider,
                logback$app_totsieReleaseProvider,
                logbackConfig$app_totsieReleaseProvider,
                setOfAppenderOfILoggingEventProvider));
    // AnalyticsModule's startup function. It takes no other provider and is rebuilt each time the
    // startup set is assembled.
    this.oneSignalInitializer$app_totsieReleaseProvider =
        AnalyticsModule_OneSignalInitializer$app_totsieReleaseFactory.create(analyticsModule);
    // Cached coordinator built from LoginManager, SubscriptionManager, Analytics and the analytics
    // preferences. The launch-count startup function is built on it.
    this.launchCountCoordinatorProvider =
        DoubleCheck.provider(
            LaunchCountCoordinator_Factory.create(
                loginManagerProvider,
                subscriptionManagerProvider,
                analyticsProvider,
                analyticsPrefProvider));
    this.launchCountInitializer$app_totsieReleaseProvider =
        AnalyticsModule_LaunchCountInitializer$app_totsieReleaseFactory.create(
            analyticsModule, launchCountCoordinatorProvider);
    // Unscoped: a new UserRefresher is made for each get(), from the foreground Observable and
    // LoginManager.
    this.userRefresherProvider =
        UserRefresher_Factory.create(observable$app_totsieReleaseProvider, loginManagerProvider);
    // UserModule's startup function. It is handed the UserRefresher provider and resolves it only
    // when its own factory runs.
    this.userRefresherInitializer$app_totsieReleaseProvider =
        UserModule_UserRefresherInitializer$app_totsieReleaseFactory.create(
            userModule, userRefresherProvider);
    // Cached coordinator built from the Context, LoginManager, SubscriptionManager and
    // LegacyController.
    this.receiptLoginCoordinatorProvider =
        DoubleCheck.provider(
            ReceiptLoginCoordinator_Factory.create(
                context$app_totsieReleaseProvider,
                loginManagerProvider,
                subscriptionManagerProvider,
                legacyControllerProvider));
    this.receiptLoginInitializer$app_totsieReleaseProvider =
        SubscriptionModule_ReceiptLoginInitializer$app_totsieReleaseFactory.create(
            subscriptionModule, receiptLoginCoordinatorProvider);
    // Unscoped, but its inputs other than the Facebook LoginManager are cached. Rebuilding it
    // therefore still points at the same CallbackManager and login tracker.
    this.facebookCallbackInitializer$app_totsieReleaseProvider =
        FacebookModule_FacebookCallbackInitializer$app_totsieReleaseFactory.create(
            facebookModule,
            loginManager$app_totsieReleaseProvider,
            callbackManager$app_totsieReleaseProvider,
            facebookLoginTracker$app_totsieReleaseProvider);
    // Unscoped Preloader built from the Context, DataManager and LoginManager.
    this.preloaderProvider =
        Preloader_Factory.create(
            context$app_totsieReleaseProvider, dataManagerProvider, loginManagerProvider);
    this.initializer$app_totsieReleaseProvider2 =
        PreloadModule_Initializer$app_totsieReleaseFactory.create(
            preloadModule,
            preloaderProvider,
            observable$app_totsieReleaseProvider);
    // Unscoped Refresher built from the foreground Observable, DataManager, FeedManager and
    // LoginManager.
    this.refresherProvider =
        Refresher_Factory.create(
            observable$app_totsieReleaseProvider,
            dataManagerProvider,
            feedManagerProvider,
            loginManagerProvider);
    this.initializer$app_totsieReleaseProvider3 =
        RefreshModule_Initializer$app_totsieReleaseFactory.create(
            refreshModule, refresherProvider);
    // FeedbackModule's startup function, built from the shared FeedbackController.
    this.lotteryInitializer$app_totsieReleaseProvider =
        FeedbackModule_LotteryInitializer$app_totsieReleaseFactory.create(
            feedbackModule, feedbackControllerProvider);
    // Unscoped, so each get() asks AndroidModule again. Both alarm schedulers and the notification
    // initializer read it.
    this.notificationManager$app_totsieReleaseProvider =
        AndroidModule_NotificationManager$app_totsieReleaseFactory.create(
            androidModule, applicationProvider);
    this.initializer$app_totsieReleaseProvider4 =
        DoubleCheck.provider(
            NotificationsModule_Initializer$app_totsieReleaseFactory.create(
                notificationsModule, notificationManager$app_totsieReleaseProvider));
    // AlarmManager and TelephonyManager are both looked up from the Application on every get().
    this.alarmManager$app_totsieReleaseProvider =
        AndroidModule_AlarmManager$app_totsieReleaseFactory.create(androidModule, applicationProvider);
    this.telephonyManager$app_totsieReleaseProvider =
        AndroidModule_TelephonyManager$app_totsieReleaseFactory.create(
            androidModule, applicationProvider);
    // Cached scheduler built from the Context, the alarm, notification and telephony managers, and
    // the foreground Observable.
    this.packagedAlarmSchedulerProvider =
        DoubleCheck.provider(
            PackagedAlarmScheduler_Factory.create(
                context$app_totsieReleaseProvider,
                alarmManager$app_totsieReleaseProvider,
                notificationManager$app_totsieReleaseProvider,
                telephonyManager$app_totsieReleaseProvider,
                observable$app_totsieReleaseProvider));
    // NotificationsModule's cached startup function, built from the packaged alarm scheduler.
    this.scheduledNotificationsInitializer$app_totsieReleaseProvider =
        DoubleCheck.provider(
            NotificationsModule_ScheduledNotificationsInitializer$app_totsieReleaseFactory.create(
                notificationsModule, packagedAlarmSchedulerProvider));
  }

  /**
   * Second pass of provider construction. It reads fields assigned in initialize, so it must run
   * after initialize.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(
      final InitializerModule initializerModule,
      final MainModule mainModule,
      final AndroidModule androidModule,
      final RxJava2ErrorHooksModule rxJava2ErrorHooksModule,
      final GlideModule glideModule,
      final ForegroundModule foregroundModule,
      final LogbackModule logbackModule,
      final JodaTimeModule jodaTimeModule,
      final MoshiModule moshiModule,
      final OkHttpModule okHttpModule,
      final AnalyticsModule analyticsModule,
      final ApiModule apiModule,
      final UserModule userModule,
      final SubscriptionModule subscriptionModule,
      final FacebookModule facebookModule,
      final ImageModule imageModule,
      final PreloadModule preloadModule,
      final RefreshModule refreshModule,
      final CloudUploadModule cloudUploadModule,
      final FeedbackModule feedbackModule,
      final NotificationsModule notificationsModule,
      final ReleaseModule releaseModule,
      final PlayBillingModule playBillingModule,
      final TotsieModule totsieModule,
      final BillingModule billingModule,
      final AuthModule authModule,
      final Application applicationParam) {

    // Cached reengagement scheduler. Unlike the packaged scheduler, it takes LoginManager instead
    // of TelephonyManager.
    this.reengagmentAlarmSchedulerProvider =
        DoubleCheck.provider(
            ReengagmentAlarmScheduler_Factory.create(
                context$app_totsieReleaseProvider,
                alarmManager$app_totsieReleaseProvider,
                notificationManager$app_totsieReleaseProvider,
                loginManagerProvider,
                observable$app_totsieReleaseProvider));
    // NotificationsModule's cached startup function for reengagement, built from that scheduler.
    this.reengagmentNotificationInitializer$app_totsieReleaseProvider =
        DoubleCheck.provider(
            NotificationsModule_ReengagmentNotificationInitializer$app_totsieReleaseFactory.create(
                notificationsModule, reengagmentAlarmSchedulerProvider));
    // Counting the add calls gives the numbers passed to builder(14, 1): calligraphy, Glide,
    // appenders, OneSignal, launch count, user refresher, receipt login, Facebook callback,
    // preload, refresh, lottery, notifications, scheduled notifications and reengagement make 14
    // single providers, plus InitializerModule's default collection. Every get() rebuilds the set;
    // unscoped members come back as new objects, cached ones as the same objects.
    this.setOfFunction1OfApplicationAndUnitProvider =
        SetFactory.<Function1<Application, Unit>>builder(14, 1)
            .addCollectionProvider(defaultUnorderedInitializers$app_totsieReleaseProvider)
            .addProvider(calligraphyInitializer$app_totsieReleaseProvider)
            .addProvider(initializer$app_totsieReleaseProvider)
            .addProvider(initAppenders$app_totsieReleaseProvider)
            .addProvider(oneSignalInitializer$app_totsieReleaseProvider)
            .addProvider(launchCountInitializer$app_totsieReleaseProvider)
            .addProvider(userRefresherInitializer$app_totsieReleaseProvider)
            .addProvider(receiptLoginInitializer$app_totsieReleaseProvider)
            .addProvider(facebookCallbackInitializer$app_totsieReleaseProvider)
            .addProvider(initializer$app_totsieReleaseProvider2)
            .addProvider(initializer$app_totsieReleaseProvider3)
            .addProvider(lotteryInitializer$app_totsieReleaseProvider)
            .addProvider(initializer$app_totsieReleaseProvider4)
            .addProvider(scheduledNotificationsInitializer$app_totsieReleaseProvider)
            .addProvider(reengagmentNotificationInitializer$app_totsieReleaseProvider)
            .build();
    this.defaultOrderedInitializers$app_totsieReleaseProvider =
        InitializerModule_DefaultOrderedInitializers$app_totsieReleaseFactory.create(
            initializerModule);
    // Cached RxJava2 error-hook function. It goes into the Ordered startup set, not the plain one.
    this.initializer$app_totsieReleaseProvider5 =
        DoubleCheck.provider(
            RxJava2ErrorHooksModule_Initializer$app_totsieReleaseFactory.create(
                rxJava2ErrorHooksModule));
    // LogCatLogger and LogCatAppender are each cached, and the appender is built on that one
    // logger.
    this.logCatLoggerProvider = DoubleCheck.provider(LogCatLogger_Factory.create());
    this.logCatAppenderProvider =
        DoubleCheck.provider(LogCatAppender_Factory.create(logCatLoggerProvider));
    // Cached Logcat startup function built from the same LoggerContext and Logback that
    // initAppenders uses.
    this.logCatInitializer$app_totsieReleaseProvider =
        DoubleCheck.provider(
            LogbackModule_LogCatInitializer$app_totsieReleaseFactory.create(
                logbackModule,
                loggerContext$app_totsieReleaseProvider,
                logback$app_totsieReleaseProvider,
                logCatAppenderProvider));
    this.initializer$app_totsieReleaseProvider6 =
        JodaTimeModule_Initializer$app_totsieReleaseFactory.create(jodaTimeModule);
    // Three single providers (RxJava2 hooks, Logcat and JodaTime) plus InitializerModule's Ordered
    // defaults, matching builder(3, 1).
    this.setOfOrderedOfFunction1OfApplicationAndUnitProvider =
        SetFactory.<Ordered<Function1<Application, Unit>>>builder(3, 1)
            .addCollectionProvider(defaultOrderedInitializers$app_totsieReleaseProvider)
            .addProvider(initializer$app_totsieReleaseProvider5)
            .addProvider(logCatInitializer$app_totsieReleaseProvider)
            .addProvider(initializer$app_totsieReleaseProvider6)
            .build();
    this.defaultActivityLifecycleCallbacks$app_totsieReleaseProvider =
        InitializerModule_DefaultActivityLifecycleCallbacks$app_totsieReleaseFactory.create(
            initializerModule);
    // Built from the same cached Tracker as the foreground Observable, so the callbacks and that
    // stream share state.
    this.activityLifecycleCallbacks$app_totsieReleaseProvider =
        ForegroundModule_ActivityLifecycleCallbacks$app_totsieReleaseFactory.create(
            foregroundModule, tracker$app_totsieReleaseProvider);
    // InitializerModule's default callbacks plus ForegroundModule's, matching builder(1, 1).
    this.setOfActivityLifecycleCallbacksProvider =
        SetFactory.<Application.ActivityLifecycleCallbacks>builder(1, 1)
            .addCollectionProvider(defaultActivityLifecycleCallbacks$app_totsieReleaseProvider)
            .addProvider(activityLifecycleCallbacks$app_totsieReleaseProvider)
            .build();
  }

  /**
   * Each public inject overload forwards to a private injectX helper. That helper sets fields
   * through the type's MembersInjector and returns the instance, and the return value is ignored
   * here.
   */
  @Override
  public void inject(LandingActivity landingActivity) {
    injectLandingActivity(landingActivity);
  }

  @Override
  public void inject(TrialActivity trialActivity) {
    injectTrialActivity(trialActivity);
  }

  @Override
  public void inject(IntroActivity introActivity) {
    injectIntroActivity(introActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(ResetPasswordActivity resetPasswordActivity) {
    injectResetPasswordActivity(resetPasswordActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(ImportActivity importActivity) {
    injectImportActivity(importActivity);
  }

  @Override
  public void inject(CropActivity cropActivity) {
    injectCropActivity(cropActivity);
  }

  @Override
  public void inject(CollagesActivity collagesActivity) {
    injectCollagesActivity(collagesActivity);
  }

  @Override
  public void inject(EditorActivity editorActivity) {
    injectEditorActivity(editorActivity);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  @Override
  public void inject(FeedbackActivity feedbackActivity) {
    injectFeedbackActivity(feedbackActivity);
  }

  @Override
  public void inject(LandingFragment landingFragment) {
    injectLandingFragment(landingFragment);
  }

  @Override
  public void inject(IntroFragment introFragment) {
    injectIntroFragment(introFragment);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  @Override
  public void inject(ResetPasswordFragment resetPasswordFragment) {
    injectResetPasswordFragment(resetPasswordFragment);
  }

  @Override
  public void inject(TrialFragment trialFragment) {
    injectTrialFragment(trialFragment);
  }

  @Override
  public void inject(FeedFragment feedFragment) {
    injectFeedFragment(feedFragment);
  }

  @Override
  public void inject(StickerCategoryListFragment stickerCategoryListFragment) {
    injectStickerCategoryListFragment(stickerCategoryListFragment);
  }

  @Override
  public void inject(StickerListFragment stickerListFragment) {
    injectStickerListFragment(stickerListFragment);
  }

  @Override
  public void inject(StickerFeedItemFragment stickerFeedItemFragment) {
    injectStickerFeedItemFragment(stickerFeedItemFragment);
  }

  @Override
  public void inject(MemoriesFragment memoriesFragment) {
    injectMemoriesFragment(memoriesFragment);
  }

  @Override
  public void inject(CreationFragment creationFragment) {
    injectCreationFragment(creationFragment);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    injectSettingsFragment(settingsFragment);
  }

  @Override
  public void inject(CameraFragment cameraFragment) {
    injectCameraFragment(cameraFragment);
  }

  @Override
  public void inject(EditorFragment editorFragment) {
    injectEditorFragment(editorFragment);
  }

  @Override
  public void inject(CreateBottomSheetFragment createBottomSheetFragment) {
    injectCreateBottomSheetFragment(createBottomSheetFragment);
  }

  @Override
  public void inject(FeedbackFragment feedbackFragment) {
    injectFeedbackFragment(feedbackFragment);
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);
  }

  @Override
  public void inject(ChangePasswordFragment changePasswordFragment) {
    injectChangePasswordFragment(changePasswordFragment);
  }

  @Override
  public void inject(ChangeEmailFragment changeEmailFragment) {
    injectChangeEmailFragment(changeEmailFragment);
  }

  @Override
  public void inject(ChangeNameFragment changeNameFragment) {
    injectChangeNameFragment(changeNameFragment);
  }

  /**
   * Does nothing: no members are set for this type. The other empty inject overloads below behave
   * the same way and exist to satisfy ApplicationComponent.
   */
  @Override
  public void inject(BackdropsFragment backdropsFragment) {}

  @Override
  public void inject(BackdropListFragment backdropListFragment) {
    injectBackdropListFragment(backdropListFragment);
  }

  @Override
  public void inject(BackdropCategoriesFragment backdropCategoriesFragment) {
    injectBackdropCategoriesFragment(backdropCategoriesFragment);
  }

  @Override
  public void inject(CollageSelectFragment collageSelectFragment) {}

  @Override
  public void inject(CollagesFragment collagesFragment) {}

  @Override
  public void inject(CreationListFragment creationListFragment) {}

  @Override
  public void inject(CreationsFragment creationsFragment) {}

  @Override
  public void inject(CropFragment cropFragment) {}

  @Override
  public void inject(EditorStackFragment editorStackFragment) {}

  @Override
  public void inject(FeedStackFragment feedStackFragment) {}

  @Override
  public void inject(BucketListFragment bucketListFragment) {}

  @Override
  public void inject(GalleryFragment galleryFragment) {}

  @Override
  public void inject(IntroSlideshowContainer introSlideshowContainer) {}

  @Override
  public void inject(IntroVideoContainer introVideoContainer) {}

  @Override
  public void inject(IntroVideoView introVideoView) {}

  @Override
  public void inject(ProfileStackFragment profileStackFragment) {}

  @Override
  public void inject(SettingsStackFragment settingsStackFragment) {}

  @Override
  public void inject(StickersFragment stickersFragment) {}

  @Override
  public void inject(SlideshowImageView slideshowImageView) {
    injectSlideshowImageView(slideshowImageView);
  }

  @Override
  public void inject(FeedItemView feedItemView) {
    injectFeedItemView(feedItemView);
  }

  @Override
  public void inject(BPCanvas bpCanvas) {
    injectBPCanvas(bpCanvas);
  }

  @Override
  public void inject(ArtworkOverlay artworkOverlay) {
    injectArtworkOverlay(artworkOverlay);
  }

  @Override
  public void inject(CutoutOverlay cutoutOverlay) {
    injectCutoutOverlay(cutoutOverlay);
  }

  @Override
  public void inject(CloudUploadWorker cloudUploadWorker) {
    injectCloudUploadWorker(cloudUploadWorker);
  }

  @Override
  public void inject(ReengagementReceiver reengagementReceiver) {
    injectReengagementReceiver(reengagementReceiver);
  }

  @Override
  public void inject(PackagedAlarmReceiver packagedAlarmReceiver) {
    injectPackagedAlarmReceiver(packagedAlarmReceiver);
  }

  /**
   * Returns a new Function1 on each call. The three sets are passed as DoubleCheck.lazy wrappers,
   * so no startup function, lifecycle callback or object behind them is built until
   * InitializerModule's function reads them; each Lazy then caches its set. A second call of
   * initializer() makes fresh Lazy wrappers, so the sets would be assembled again, although cached
   * members such as initAppenders come back as the same objects.
   */
  @Override
  public Function1<Application, Unit> initializer() {
    return InitializerModule_Initializer$app_totsieReleaseFactory.initializer$app_totsieRelease(
        initializerModule,
        DoubleCheck.lazy(setOfFunction1OfApplicationAndUnitProvider),
        DoubleCheck.lazy(setOfOrderedOfFunction1OfApplicationAndUnitProvider),
        DoubleCheck.lazy(setOfActivityLifecycleCallbacksProvider));
  }

  /**
   * Fills the five BaseActivity fields. Every activity injector below starts with these same five
   * calls, and a subclass such as TrialActivity adds its own afterwards. On a fresh component,
   * loginManagerProvider.get() here builds LoginManager and, through UserApi, Retrofit,
   * OkHttpClient and Moshi.
   */
  private LandingActivity injectLandingActivity(LandingActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(
        instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  private TrialActivity injectTrialActivity(TrialActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(
        instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    // TrialActivity's one extra field is the shared SubscriptionManager.
    TrialActivity_MembersInjector.injectSubscriptionManager(
        instance, subscriptionManagerProvider.get());
    return instance;
  }

  private IntroActivity injectIntroActivity(IntroActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(
        instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(
        instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  private ResetPasswordActivity injectResetPasswordActivity(ResetPasswordActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(
        instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(
        instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    // MainActivity additionally gets the shared FeedbackController and UserApi.
    MainActivity_MembersInjector.injectFeedbackController(
        instance, feedbackControllerProvider.get());
    MainActivity_MembersInjector.injectUserApi(
        instance, api$app_totsieReleaseProvider.get());
    return instance;
  }

  private ImportActivity injectImportActivity(ImportActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(
        instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  private CropActivity injectCropActivity(CropActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(
        instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  private CollagesActivity injectCollagesActivity(CollagesActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(
        instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  private EditorActivity injectEditorActivity(EditorActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(
        instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    // EditorActivity additionally gets FeedbackController, DataManager and UserApi, all of them
    // cached, shared instances.
    EditorActivity_MembersInjector.injectFeedbackController(
        instance, feedbackControllerProvider.get());
    EditorActivity_MembersInjector.injectDataManager(
        instance, dataManagerProvider.get());
    EditorActivity_MembersInjector.injectUserApi(
        instance, api$app_totsieReleaseProvider.get());
    return instance;
  }

  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(
        instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(
        instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  /**
   * Only LoginManager is set. LandingFragment receives the same instance as the hosting activity's
   * BaseActivity field.
   */
  private LandingFragment injectLandingFragment(LandingFragment instance) {
    LandingFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    return instance;
  }

  private IntroFragment injectIntroFragment(IntroFragment instance) {
    // Besides LoginManager, IntroFragment receives FeedbackController and Analytics, the same
    // instances the activities receive.
    IntroFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    IntroFragment_MembersInjector.injectFeedbackController(
        instance, feedbackControllerProvider.get());
    IntroFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  /**
   * LoginFragment mixes the app's LoginManager with the Facebook SDK objects. The CallbackManager
   * and the login results Flowable are cached, so every LoginFragment instance receives the same
   * pair.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    LoginFragment_MembersInjector.injectFeedbackController(
        instance, feedbackControllerProvider.get());
    LoginFragment_MembersInjector.injectSubscriptionManager(
        instance, subscriptionManagerProvider.get());
    LoginFragment_MembersInjector.injectFacebookCallbackManager(
        instance, callbackManager$app_totsieReleaseProvider.get());
    // Calls FacebookModule's provide method directly rather than going through the loginManager
    // provider. That provider is unscoped, so both routes call the module anew.
    LoginFragment_MembersInjector.injectFacebookLoginManager(
        instance,
        FacebookModule_LoginManager$app_totsieReleaseFactory.loginManager$app_totsieRelease(
            facebookModule));
    LoginFragment_MembersInjector.injectFacebookLoginResults(
        instance, facebookLoginResults$app_totsieReleaseProvider.get());
    LoginFragment_MembersInjector.injectErrors(instance, errorsProvider.get());
    return instance;
  }

  private ResetPasswordFragment injectResetPasswordFragment(ResetPasswordFragment instance) {
    // Receives the shared UserApi and Errors.
    ResetPasswordFragment_MembersInjector.injectApi(
        instance,
        api$app_totsieReleaseProvider.get());
    ResetPasswordFragment_MembersInjector.injectErrors(
        instance, errorsProvider.get());
    return instance;
  }

  private TrialFragment injectTrialFragment(TrialFragment instance) {
    TrialFragment_MembersInjector.injectBillingManager(
        instance, billingManager$app_totsieReleaseProvider.get());
    TrialFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    TrialFragment_MembersInjector.injectSubscriptionManager(
        instance, subscriptionManagerProvider.get());
    TrialFragment_MembersInjector.injectErrors(instance, errorsProvider.get());
    TrialFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    // The SKU list is read straight from BillingModule on each injection, not through the skus
    // provider. That provider is unscoped too, so the effect is the same.
    TrialFragment_MembersInjector.injectSkus(
        instance, BillingModule_Skus$app_totsieReleaseFactory.skus$app_totsieRelease(billingModule));
    return instance;
  }

  private FeedFragment injectFeedFragment(FeedFragment instance) {
    FeedFragment_MembersInjector.injectFeedManager(
        instance,
        feedManagerProvider.get());
    FeedFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    // The feed header item comes straight from totsieModule and is not cached, so each
    // FeedFragment injection asks the module again.
    FeedFragment_MembersInjector.injectFeedHeaderItem(
        instance,
        TotsieModule_FeedHeaderItem$app_totsieReleaseFactory.feedHeaderItem$app_totsieRelease(
            totsieModule));
    return instance;
  }

  private StickerCategoryListFragment injectStickerCategoryListFragment(
      StickerCategoryListFragment instance) {
    // The InputMethodManager comes from an uncached lookup, while DataManager and LoginManager are
    // shared instances.
    StickerCategoryListFragment_MembersInjector.injectInputMethodManager(
        instance, getInputMethodManager());
    StickerCategoryListFragment_MembersInjector.injectDataManager(
        instance,
        dataManagerProvider.get());
    StickerCategoryListFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    return instance;
  }

  private StickerListFragment injectStickerListFragment(StickerListFragment instance) {
    StickerListFragment_MembersInjector.injectDataManager(
        instance,
        dataManagerProvider.get());
    StickerListFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    // Overlay background colours are requested from totsieModule on each injection.
    // StickerFeedItemFragment below does the same.
    StickerListFragment_MembersInjector.injectOverlayBackgroundColors(
        instance,
        TotsieModule_OverlayBackgroundColors$app_totsieReleaseFactory.overlayBackgroundColors$app_totsieRelease(
            totsieModule));
    return instance;
  }

  private StickerFeedItemFragment injectStickerFeedItemFragment(
      StickerFeedItemFragment instance) {
    StickerFeedItemFragment_MembersInjector.injectDataManager(
        instance,
        dataManagerProvider.get());
    StickerFeedItemFragment_MembersInjector.injectOverlayBackgroundColors(
        instance,
        TotsieModule_OverlayBackgroundColors$app_totsieReleaseFactory.overlayBackgroundColors$app_totsieRelease(
            totsieModule));
    return instance;
  }

  private MemoriesFragment injectMemoriesFragment(MemoriesFragment instance) {
    MemoriesFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    return instance;
  }

  private CreationFragment injectCreationFragment(CreationFragment instance) {
    CreationFragment_MembersInjector.injectApi(
        instance,
        api$app_totsieReleaseProvider.get());
    CreationFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    CreationFragment_MembersInjector.injectErrors(instance, errorsProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectSettings(
        instance,
        settingsProvider.get());
    SettingsFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    SettingsFragment_MembersInjector.injectFeedbackController(
        instance, feedbackControllerProvider.get());
    // The settings tour item comes straight from totsieModule on each injection. The other three
    // fields are shared instances.
    SettingsFragment_MembersInjector.injectSettingsTourItem(
        instance,
        TotsieModule_SettingsTourItem$app_totsieReleaseFactory.settingsTourItem$app_totsieRelease(
            totsieModule));
    return instance;
  }

  private CameraFragment injectCameraFragment(CameraFragment instance) {
    // CameraFragment receives only the shared Errors.
    CameraFragment_MembersInjector.injectErrors(instance, errorsProvider.get());
    return instance;
  }

  private EditorFragment injectEditorFragment(EditorFragment instance) {
    EditorFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    // The InputMethodManager comes from an uncached lookup on each injection.
    EditorFragment_MembersInjector.injectInputMethodManager(
        instance, getInputMethodManager());
    EditorFragment_MembersInjector.injectDataManager(
        instance,
        dataManagerProvider.get());
    EditorFragment_MembersInjector.injectCloudUploadManager(
        instance, cloudUploadManagerProvider.get());
    EditorFragment_MembersInjector.injectColorWheel(
        instance,
        colorWheelProvider.get());
    EditorFragment_MembersInjector.injectFonts(
        instance,
        fontsProvider.get());
    EditorFragment_MembersInjector.injectFilters(
        instance,
        filtersProvider.get());
    // Constructed directly with new, so each EditorFragment gets its own
    // RefineCutoutActivityIntentCreator.
    EditorFragment_MembersInjector.injectRefineCutoutActivityIntentCreator(
        instance, new RefineCutoutActivityIntentCreator());
    EditorFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  private CreateBottomSheetFragment injectCreateBottomSheetFragment(
      CreateBottomSheetFragment instance) {
    CreateBottomSheetFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    return instance;
  }

  private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
    // FeedbackFragment takes both API interfaces. UserApi and TotsieApi each sit on their own
    // Retrofit, and both of those share one OkHttpClient.
    FeedbackFragment_MembersInjector.injectFeedbackController(
        instance, feedbackControllerProvider.get());
    FeedbackFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    FeedbackFragment_MembersInjector.injectUserApi(
        instance,
        api$app_totsieReleaseProvider.get());
    FeedbackFragment_MembersInjector.injectSubscriptionManager(
        instance, subscriptionManagerProvider.get());
    FeedbackFragment_MembersInjector.injectTotsieApi(
        instance, totsieApi$app_totsieReleaseProvider.get());
    FeedbackFragment_MembersInjector.injectErrors(instance, errorsProvider.get());
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    ProfileFragment_MembersInjector.injectUserApi(
        instance,
        api$app_totsieReleaseProvider.get());
    ProfileFragment_MembersInjector.injectErrors(instance, errorsProvider.get());
    // Receives the cached Optional built in initialize, so every ProfileFragment sees the same
    // WebSubApi, or the same absence of one.
    ProfileFragment_MembersInjector.injectWebSubApiOptional(
        instance, webSubApi$app_totsieReleaseProvider.get());
    return instance;
  }

  private ChangePasswordFragment injectChangePasswordFragment(
      ChangePasswordFragment instance) {
    ChangePasswordFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    ChangePasswordFragment_MembersInjector.injectUserApi(
        instance,
        api$app_totsieReleaseProvider.get());
    ChangePasswordFragment_MembersInjector.injectErrors(
        instance, errorsProvider.get());
    return instance;
  }

  private ChangeEmailFragment injectChangeEmailFragment(ChangeEmailFragment instance) {
    ChangeEmailFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    ChangeEmailFragment_MembersInjector.injectUserApi(
        instance,
        api$app_totsieReleaseProvider.get());
    ChangeEmailFragment_MembersInjector.injectErrors(
        instance, errorsProvider.get());
    return instance;
  }

  private ChangeNameFragment injectChangeNameFragment(ChangeNameFragment instance) {
    ChangeNameFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    ChangeNameFragment_MembersInjector.injectUserApi(
        instance,
        api$app_totsieReleaseProvider.get());
    ChangeNameFragment_MembersInjector.injectErrors(
        instance, errorsProvider.get());
    return instance;
  }

  private BackdropListFragment injectBackdropListFragment(BackdropListFragment instance) {
    BackdropListFragment_MembersInjector.injectDataManager(
        instance,
        dataManagerProvider.get());
    BackdropListFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    return instance;
  }

  private BackdropCategoriesFragment injectBackdropCategoriesFragment(
      BackdropCategoriesFragment instance) {
    // The InputMethodManager comes from an uncached lookup, as in the sticker category and editor
    // fragments.
    BackdropCategoriesFragment_MembersInjector.injectInputMethodManager(
        instance, getInputMethodManager());
    BackdropCategoriesFragment_MembersInjector.injectDataManager(
        instance,
        dataManagerProvider.get());
    BackdropCategoriesFragment_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    return instance;
  }

  private SlideshowImageView injectSlideshowImageView(SlideshowImageView instance) {
    // Receives the foreground Observable built on the shared Tracker, the same stream the
    // schedulers and billing manager use.
    SlideshowImageView_MembersInjector.injectForeground(
        instance,
        observable$app_totsieReleaseProvider.get());
    return instance;
  }

  private FeedItemView injectFeedItemView(FeedItemView instance) {
    // FeedItemView receives the cached DataManager, so each item view shares it with the feed and
    // editor screens.
    FeedItemView_MembersInjector.injectDataManager(
        instance,
        dataManagerProvider.get());
    return instance;
  }

  private BPCanvas injectBPCanvas(BPCanvas instance) {
    // Receives the cached Fonts, the same one EditorFragment uses.
    BPCanvas_MembersInjector.injectFonts(instance, fontsProvider.get());
    return instance;
  }

  private ArtworkOverlay injectArtworkOverlay(ArtworkOverlay instance) {
    // ArtworkOverlay and CutoutOverlay below both receive the one cached RenderscriptEngine.
    ArtworkOverlay_MembersInjector.injectRenderscriptEngine(
        instance, renderscriptEngineProvider.get());
    return instance;
  }

  private CutoutOverlay injectCutoutOverlay(CutoutOverlay instance) {
    CutoutOverlay_MembersInjector.injectRenderscriptEngine(
        instance, renderscriptEngineProvider.get());
    return instance;
  }

  private CloudUploadWorker injectCloudUploadWorker(CloudUploadWorker instance) {
    // CloudUploadWorker receives the shared UserApi, LoginManager and Moshi. Its first injection
    // can trigger the network stack to be built if no activity has done so yet.
    CloudUploadWorker_MembersInjector.injectUserApi(
        instance, api$app_totsieReleaseProvider.get());
    CloudUploadWorker_MembersInjector.injectLoginManager(
        instance,
        loginManagerProvider.get());
    CloudUploadWorker_MembersInjector.injectMoshi(
        instance, moshi$app_totsieReleaseProvider.get());
    return instance;
  }

  private ReengagementReceiver injectReengagementReceiver(ReengagementReceiver instance) {
    // Both receivers get a NotificationManager from a fresh module call rather than from the
    // notificationManager provider field.
    ReengagementReceiver_MembersInjector.injectNotificationManager(
        instance, getNotificationManager());
    return instance;
  }

  private PackagedAlarmReceiver injectPackagedAlarmReceiver(PackagedAlarmReceiver instance) {
    PackagedAlarmReceiver_MembersInjector.injectNotificationManager(
        instance, getNotificationManager());
    return instance;
  }

  /**
   * Collects the Application, then build() creates a new instance of every module through its
   * no-argument constructor, so this builder offers no way to pass in other module instances.
   */
  private static final class Builder implements ApplicationComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a missing Application
      // fails here instead of later inside InstanceFactory.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public ApplicationComponent build() {
      // Throws IllegalStateException if application(...) was never called before build().
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Each build() call yields a new component with new modules, and therefore its own set of
      // cached objects. Nothing cached is shared between two components.
      return new DaggerApplicationComponent(
          new InitializerModule(),
          new MainModule(),
          new AndroidModule(),
          new RxJava2ErrorHooksModule(),
          new GlideModule(),
          new ForegroundModule(),
          new LogbackModule(),
          new JodaTimeModule(),
          new MoshiModule(),
          new OkHttpModule(),
          new AnalyticsModule(),
          new ApiModule(),
          new UserModule(),
          new SubscriptionModule(),
          new FacebookModule(),
          new ImageModule(),
          new PreloadModule(),
          new RefreshModule(),
          new CloudUploadModule(),
          new FeedbackModule(),
          new NotificationsModule(),
          new ReleaseModule(),
          new PlayBillingModule(),
          new TotsieModule(),
          new BillingModule(),
          new AuthModule(),
          application);
    }
  }
}
