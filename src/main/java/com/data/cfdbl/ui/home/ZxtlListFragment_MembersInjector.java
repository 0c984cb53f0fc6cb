/*
 * Injects a DaoManager and an SPUtils into a ZxtlListFragment. Each injectMembers call takes one
 * value from each stored provider and assigns it through the static setters, DaoManager first.
 */
package com.data.cfdbl.ui.home;

import com.data.cfdbl.dao.DaoManager;
import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZxtlListFragment_MembersInjector implements MembersInjector<ZxtlListFragment> {
  private final Provider<DaoManager> daoManagerProvider;

  private final Provider<SPUtils> spUtilsProvider;

  public ZxtlListFragment_MembersInjector(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    this.daoManagerProvider = daoManagerProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  public static MembersInjector<ZxtlListFragment> create(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    return new ZxtlListFragment_MembersInjector(daoManagerProvider, spUtilsProvider);
  }

  @Override
  public void injectMembers(ZxtlListFragment instance) {
    // If daoManagerProvider.get() throws, neither field is changed. If spUtilsProvider.get()
    // throws, daoManager has already been set.
    injectDaoManager(instance, daoManagerProvider.get());
    injectSpUtils(instance, spUtilsProvider.get());
  }

  public static void injectDaoManager(ZxtlListFragment instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }

  /**
   * A direct field write that skips the provider; a null instance throws NullPointerException.
   */
  public static void injectSpUtils(ZxtlListFragment instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }
}
