/*
 * Fills the spUtils field of a SetHomeFragment, asking the held SPUtils provider for a value once
 * per injectMembers call.
 */
package com.data.cfdbl.ui.home;

import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetHomeFragment_MembersInjector implements MembersInjector<SetHomeFragment> {
  private final Provider<SPUtils> spUtilsProvider;

  public SetHomeFragment_MembersInjector(Provider<SPUtils> spUtilsProvider) {
    this.spUtilsProvider = spUtilsProvider;
  }

  public static MembersInjector<SetHomeFragment> create(Provider<SPUtils> spUtilsProvider) {
    return new SetHomeFragment_MembersInjector(spUtilsProvider);
  }

  @Override
  public void injectMembers(SetHomeFragment instance) {
    injectSpUtils(instance, spUtilsProvider.get());
  }

  /**
   * Writes the field directly, so the field must be reachable from this package; a null instance
   * throws NullPointerException.
   */
  public static void injectSpUtils(SetHomeFragment instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }
}
