/*
 * Fills in the three fields a CreationActivity gets from its base activity: errors, login manager
 * and billing manager. The providers are held from construction and read only when injectMembers
 * runs. Each field is set through a static helper of BaseActivity_MembersInjector, since this
 * class declares no field of its own to inject.
 */
package com.prineno.creations;

import com.prineno.BaseActivity_MembersInjector;
import com.prineno.Errors;
import com.prineno.iab.BillingManager;
import com.prineno.user.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreationActivity_MembersInjector implements MembersInjector<CreationActivity> {
  private final Provider<Errors> errorsProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<BillingManager> billingManagerProvider;

  public CreationActivity_MembersInjector(
      Provider<Errors> errorsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<BillingManager> billingManagerProvider) {
    this.errorsProvider = errorsProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.billingManagerProvider = billingManagerProvider;
  }

  public static MembersInjector<CreationActivity> create(
      Provider<Errors> errorsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<BillingManager> billingManagerProvider) {
    return new CreationActivity_MembersInjector(
        errorsProvider, loginManagerProvider, billingManagerProvider);
  }

  @Override
  public void injectMembers(CreationActivity instance) {
    // Every injectMembers call fetches values from the providers again, so whether the activity
    // receives a shared or a new instance depends on each provider's scope. The fields are
    // assigned in the order errors, login manager, billing manager.
    BaseActivity_MembersInjector.injectErrors(instance, errorsProvider.get());
    BaseActivity_MembersInjector.injectLoginManager(instance, loginManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingManager(instance, billingManagerProvider.get());
  }
}
