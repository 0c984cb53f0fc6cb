/*
 * Dagger member injector for HomeFragment. injectMembers takes an SPUtils from the provider on
 * each call and passes it to the static injectSpUtils, which writes the fragment's spUtils field.
 */
package com.data.cfdbl.ui.home;

import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<SPUtils> spUtilsProvider;

  public HomeFragment_MembersInjector(Provider<SPUtils> spUtilsProvider) {
    this.spUtilsProvider = spUtilsProvider;
  }

  public static MembersInjector<HomeFragment> create(Provider<SPUtils> spUtilsProvider) {
    return new HomeFragment_MembersInjector(spUtilsProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectSpUtils(instance, spUtilsProvider.get());
  }

  /**
   * Static, so a component that already holds an SPUtils can set the field without this injector.
   */
  public static void injectSpUtils(HomeFragment instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }
}
