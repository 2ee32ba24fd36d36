package com.prineno.editor;

import android.view.inputmethod.InputMethodManager;
import com.prineno.analytics.Analytics;
import com.prineno.cloudupload.CloudUploadManager;
import com.prineno.config.ColorWheel;
import com.prineno.config.Filters;
import com.prineno.config.Fonts;
import com.prineno.data.DataManager;
import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditorFragment_MembersInjector implements MembersInjector<EditorFragment> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<InputMethodManager> inputMethodManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CloudUploadManager> cloudUploadManagerProvider;

  private final Provider<ColorWheel> colorWheelProvider;

  private final Provider<Fonts> fontsProvider;

  private final Provider<Filters> filtersProvider;

  private final Provider<RefineCutoutActivityIntentCreator> refineCutoutActivityIntentCreatorProvider;

  private final Provider<Analytics> analyticsProvider;

  public EditorFragment_MembersInjector(Provider<LoginManager> loginManagerProvider, Provider<InputMethodManager> inputMethodManagerProvider, Provider<DataManager> dataManagerProvider, Provider<CloudUploadManager> cloudUploadManagerProvider, Provider<ColorWheel> colorWheelProvider, Provider<Fonts> fontsProvider, Provider<Filters> filtersProvider, Provider<RefineCutoutActivityIntentCreator> refineCutoutActivityIntentCreatorProvider, Provider<Analytics> analyticsProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.cloudUploadManagerProvider = cloudUploadManagerProvider;
    this.colorWheelProvider = colorWheelProvider;
    this.fontsProvider = fontsProvider;
    this.filtersProvider = filtersProvider;
    this.refineCutoutActivityIntentCreatorProvider = refineCutoutActivityIntentCreatorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<EditorFragment> create(Provider<LoginManager> loginManagerProvider, Provider<InputMethodManager> inputMethodManagerProvider, Provider<DataManager> dataManagerProvider, Provider<CloudUploadManager> cloudUploadManagerProvider, Provider<ColorWheel> colorWheelProvider, Provider<Fonts> fontsProvider, Provider<Filters> filtersProvider, Provider<RefineCutoutActivityIntentCreator> refineCutoutActivityIntentCreatorProvider, Provider<Analytics> analyticsProvider) {
    return new EditorFragment_MembersInjector(loginManagerProvider, inputMethodManagerProvider, dataManagerProvider, cloudUploadManagerProvider, colorWheelProvider, fontsProvider, filtersProvider, refineCutoutActivityIntentCreatorProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(EditorFragment instance) {
    injectLoginManager(instance, loginManagerProvider.get());
    injectInputMethodManager(instance, inputMethodManagerProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectCloudUploadManager(instance, cloudUploadManagerProvider.get());
    injectColorWheel(instance, colorWheelProvider.get());
    injectFonts(instance, fontsProvider.get());
    injectFilters(instance, filtersProvider.get());
    injectRefineCutoutActivityIntentCreator(instance, refineCutoutActivityIntentCreatorProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectLoginManager(EditorFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectInputMethodManager(EditorFragment instance, InputMethodManager inputMethodManager) {
    instance.inputMethodManager = inputMethodManager;
  }

  public static void injectDataManager(EditorFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectCloudUploadManager(EditorFragment instance, CloudUploadManager cloudUploadManager) {
    instance.cloudUploadManager = cloudUploadManager;
  }

  public static void injectColorWheel(EditorFragment instance, ColorWheel colorWheel) {
    instance.colorWheel = colorWheel;
  }

  public static void injectFonts(EditorFragment instance, Fonts fonts) {
    instance.fonts = fonts;
  }

  public static void injectFilters(EditorFragment instance, Filters filters) {
    instance.filters = filters;
  }

  public static void injectRefineCutoutActivityIntentCreator(EditorFragment instance, RefineCutoutActivityIntentCreator refineCutoutActivityIntentCreator) {
    instance.refineCutoutActivityIntentCreator = refineCutoutActivityIntentCreator;
  }

  public static void injectAnalytics(EditorFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
