/*
 * Fills the spUtils field of a LoginFragment, asking the stored SPUtils provider once on each
 * injectMembers call.
 */
package com.data.cfdbl.ui.login;

import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<SPUtils> spUtilsProvider;

  public LoginFragment_MembersInjector(Provider<SPUtils> spUtilsProvider) {
    this.spUtilsProvider = spUtilsProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<SPUtils> spUtilsProvider) {
    return new LoginFragment_MembersInjector(spUtilsProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectSpUtils(instance, spUtilsProvider.get());
  }

  /**
   * Assigns the value as given without any check, so a null SPUtils is stored as null.
   */
  public static void injectSpUtils(LoginFragment instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }
}
