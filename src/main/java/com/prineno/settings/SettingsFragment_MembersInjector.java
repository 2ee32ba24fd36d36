/*
 * Sets the four injected fields of a SettingsFragment: its Settings, LoginManager,
 * FeedbackController and SettingsTourItem. The constructor and the static create keep one provider
 * per field. injectMembers pulls a value from each provider in field order and hands it to the
 * matching static setter, which assigns the package-visible field. Because the setters are static,
 * a caller can set one field by itself without going through any provider.
 */
package com.prineno.settings;

import com.prineno.feedback.FeedbackController;
import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<Settings> settingsProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<FeedbackController> feedbackControllerProvider;

  private final Provider<SettingsTourItem> settingsTourItemProvider;

  public SettingsFragment_MembersInjector(
      Provider<Settings> settingsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<FeedbackController> feedbackControllerProvider,
      Provider<SettingsTourItem> settingsTourItemProvider) {
    this.settingsProvider = settingsProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.feedbackControllerProvider = feedbackControllerProvider;
    this.settingsTourItemProvider = settingsTourItemProvider;
  }

  /**
   * Gives the same result as the constructor, typed as the MembersInjector interface, so callers
   * need not name this class.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<Settings> settingsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<FeedbackController> feedbackControllerProvider,
      Provider<SettingsTourItem> settingsTourItemProvider) {
    return new SettingsFragment_MembersInjector(
        settingsProvider, loginManagerProvider, feedbackControllerProvider,
            settingsTourItemProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Values are fetched and assigned one after another. If a provider throws, the fields before
    // it are already set and the rest keep their previous values.
    injectSettings(instance, settingsProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectFeedbackController(instance, feedbackControllerProvider.get());
    injectSettingsTourItem(instance, settingsTourItemProvider.get());
  }

  public static void injectSettings(SettingsFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectLoginManager(SettingsFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectFeedbackController(SettingsFragment instance,
      FeedbackController feedbackController) {
    instance.feedbackController = feedbackController;
  }

  public static void injectSettingsTourItem(SettingsFragment instance,
      SettingsTourItem settingsTourItem) {
    instance.settingsTourItem = settingsTourItem;
  }
}
