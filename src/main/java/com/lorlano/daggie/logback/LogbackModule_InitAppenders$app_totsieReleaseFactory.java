/*
 * Produces the Application callback returned by LogbackModule.initAppenders$app_totsieRelease from
 * four dependencies: the Application, a Logback instance, a LogbackConfig and the appender set.
 * Each dependency is held as a Provider and resolved only when get runs, so the component can wire
 * this factory before those values exist. get resolves the providers in the order app, logback,
 * config, appenders and passes them with the module to the static helper, which also serves
 * callers that already hold the values. A null callback from the module ends in a
 * NullPointerException.
 */
package com.lorlano.daggie.logback;

import android.app.Application;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LogbackModule_InitAppenders$app_totsieReleaseFactory implements Factory<Function1<Application, Unit>> {
  private final LogbackModule module;

  private final Provider<Application> appProvider;

  private final Provider<Logback> logbackProvider;

  private final Provider<LogbackConfig> configProvider;

  private final Provider<Set<Appender<ILoggingEvent>>> appendersProvider;

  public LogbackModule_InitAppenders$app_totsieReleaseFactory(LogbackModule module,
      Provider<Application> appProvider, Provider<Logback> logbackProvider,
      Provider<LogbackConfig> configProvider,
      Provider<Set<Appender<ILoggingEvent>>> appendersProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.logbackProvider = logbackProvider;
    this.configProvider = configProvider;
    this.appendersProvider = appendersProvider;
  }

  @Override
  public Function1<Application, Unit> get() {
    // Each call resolves all four providers afresh and asks the module for a new callback; nothing
    // is cached here.
    return initAppenders$app_totsieRelease(module, appProvider.get(), logbackProvider.get(), configProvider.get(), appendersProvider.get());
  }

  public static LogbackModule_InitAppenders$app_totsieReleaseFactory create(LogbackModule module,
      Provider<Application> appProvider, Provider<Logback> logbackProvider,
      Provider<LogbackConfig> configProvider,
      Provider<Set<Appender<ILoggingEvent>>> appendersProvider) {
    return new LogbackModule_InitAppenders$app_totsieReleaseFactory(module, appProvider, logbackProvider, configProvider, appendersProvider);
  }

  public static Function1<Application, Unit> initAppenders$app_totsieRelease(LogbackModule instance,
      Application app, Logback logback, LogbackConfig config,
      Set<Appender<ILoggingEvent>> appenders) {
    return Preconditions.checkNotNull(instance.initAppenders$app_totsieRelease(app, logback, config, appenders), "Cannot return null from a non-@Nullable @Provides method");
  }
}
