package com.prineno.feedback;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FeedbackModule_LotteryInitializer$app_totsieReleaseFactory implements Factory<Function1<Application, Unit>> {
  private final FeedbackModule module;

  private final Provider<FeedbackController> feedbackControllerProvider;

  public FeedbackModule_LotteryInitializer$app_totsieReleaseFactory(FeedbackModule module, Provider<FeedbackController> feedbackControllerProvider) {
    this.module = module;
    this.feedbackControllerProvider = feedbackControllerProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    return lotteryInitializer$app_totsieRelease(module, feedbackControllerProvider.get());
  }

  public static FeedbackModule_LotteryInitializer$app_totsieReleaseFactory create(FeedbackModule module, Provider<FeedbackController> feedbackControllerProvider) {
    return new FeedbackModule_LotteryInitializer$app_totsieReleaseFactory(module, feedbackControllerProvider);
  }

  public static Function1<Application, Unit> lotteryInitializer$app_totsieRelease(FeedbackModule instance, FeedbackController feedbackController) {
    return Preconditions.checkNotNull(instance.lotteryInitializer$app_totsieRelease(feedbackController),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
