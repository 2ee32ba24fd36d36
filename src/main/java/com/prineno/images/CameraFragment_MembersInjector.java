/*
 * Fills the errors field of a CameraFragment from an Errors provider; injectMembers resolves the
 * provider once per call and writes the result through injectErrors.
 */
package com.prineno.images;

import com.prineno.Errors;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraFragment_MembersInjector implements MembersInjector<CameraFragment> {
  private final Provider<Errors> errorsProvider;

  public CameraFragment_MembersInjector(
      Provider<Errors> errorsProvider) {
    this.errorsProvider = errorsProvider;
  }

  public static MembersInjector<CameraFragment> create(
      Provider<Errors> errorsProvider) {
    return new CameraFragment_MembersInjector(
        errorsProvider);
  }

  @Override
  public void injectMembers(CameraFragment instance) {
    injectErrors(instance, errorsProvider.get());
  }

  /**
   * Writes the field directly, so CameraFragment.errors must stay visible to this package.
   */
  public static void injectErrors(CameraFragment instance, Errors errors) {
    instance.errors = errors;
  }
}
