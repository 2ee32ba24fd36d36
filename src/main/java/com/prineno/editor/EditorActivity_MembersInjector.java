package com.prineno.editor;

import com.prineno.data.DataManager;
import com.prineno.feedback.FeedbackController;
import com.prineno.user.UserApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditorActivity_MembersInjector implements MembersInjector<EditorActivity> {
  private final Provider<FeedbackController> feedbackControllerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<UserApi> userApiProvider;

  public EditorActivity_MembersInjector(Provider<FeedbackController> feedbackControllerProvider, Provider<DataManager> dataManagerProvider, Provider<UserApi> userApiProvider) {
    this.feedbackControllerProvider = feedbackControllerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.userApiProvider = userApiProvider;
  }

  public static MembersInjector<EditorActivity> create(Provider<FeedbackController> feedbackControllerProvider, Provider<DataManager> dataManagerProvider, Provider<UserApi> userApiProvider) {
    return new EditorActivity_MembersInjector(feedbackControllerProvider, dataManagerProvider, userApiProvider);
  }

  @Override
  public void injectMembers(EditorActivity instance) {
    injectFeedbackController(instance, feedbackControllerProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectUserApi(instance, userApiProvider.get());
  }

  public static void injectFeedbackController(EditorActivity instance, FeedbackController feedbackController) {
    instance.feedbackController = feedbackController;
  }

  public static void injectDataManager(EditorActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectUserApi(EditorActivity instance, UserApi userApi) {
    instance.userApi = userApi;
  }
}
