/*
 * Sets MainActivity's spUtils field from a Dagger provider. On each call, injectMembers fetches a
 * value from spUtilsProvider and passes it to injectSpUtils, which assigns the field directly.
 */
package com.data.cfdbl;

import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SPUtils> spUtilsProvider;

  public MainActivity_MembersInjector(Provider<SPUtils> spUtilsProvider) {
    this.spUtilsProvider = spUtilsProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<SPUtils> spUtilsProvider) {
    return new MainActivity_MembersInjector(spUtilsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectSpUtils(instance, spUtilsProvider.get());
  }

  public static void injectSpUtils(MainActivity instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }
}
