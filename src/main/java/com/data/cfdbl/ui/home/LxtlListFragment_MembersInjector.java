/*
 * Dagger member injector for LxtlListFragment. On every injectMembers call it takes one value from
 * each of the two providers and hands it to the matching static setter, which writes the
 * fragment's daoManager or spUtils field. Providers go to the constructor and create in
 * DaoManager, SPUtils order.
 */
package com.data.cfdbl.ui.home;

import com.data.cfdbl.dao.DaoManager;
import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LxtlListFragment_MembersInjector implements MembersInjector<LxtlListFragment> {
  private final Provider<DaoManager> daoManagerProvider;

  private final Provider<SPUtils> spUtilsProvider;

  public LxtlListFragment_MembersInjector(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    this.daoManagerProvider = daoManagerProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  public static MembersInjector<LxtlListFragment> create(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    return new LxtlListFragment_MembersInjector(daoManagerProvider, spUtilsProvider);
  }

  @Override
  public void injectMembers(LxtlListFragment instance) {
    // daoManager is filled before spUtils; each provider is called once per injection.
    injectDaoManager(instance, daoManagerProvider.get());
    injectSpUtils(instance, spUtilsProvider.get());
  }

  /**
   * Static setters let a component inject one field directly without building this injector.
   */
  public static void injectDaoManager(LxtlListFragment instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }

  public static void injectSpUtils(LxtlListFragment instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }
}
