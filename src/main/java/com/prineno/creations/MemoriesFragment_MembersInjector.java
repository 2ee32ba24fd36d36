package com.prineno.creations;

import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemoriesFragment_MembersInjector implements MembersInjector<MemoriesFragment> {
  private final Provider<LoginManager> loginManagerProvider;

  public MemoriesFragment_MembersInjector(
      Provider<LoginManager> loginManagerProvider) {
    this.loginManagerProvider = loginManagerProvider;
  }

  public static MembersInjector<MemoriesFragment> create(
      Provider<LoginManager> loginManagerProvider) {
    return new MemoriesFragment_MembersInjector(
        loginManagerProvider);
  }

  @Override
  public void injectMembers(MemoriesFragment instance) {
    injectLoginManager(instance, loginManagerProvider.get());
  }

  public static void injectLoginManager(MemoriesFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }
}
