/*
 * Dagger member injector for LxblListFragment. On each injectMembers call it takes one value from
 * each of the two providers and hands it to the matching static setter, which writes the
 * fragment's daoManager or spUtils field. Providers are passed to the constructor and create in
 * DaoManager, SPUtils order.
 */
package com.data.cfdbl.ui.home;

import com.data.cfdbl.dao.DaoManager;
import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LxblListFragment_MembersInjector implements MembersInjector<LxblListFragment> {
  private final Provider<DaoManager> daoManagerProvider;

  private final Provider<SPUtils> spUtilsProvider;

  public LxblListFragment_MembersInjector(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    this.daoManagerProvider = daoManagerProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  public static MembersInjector<LxblListFragment> create(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    return new LxblListFragment_MembersInjector(daoManagerProvider, spUtilsProvider);
  }

  @Override
  public void injectMembers(LxblListFragment instance) {
    // daoManager is filled before spUtils; whether values are shared across fragments depends on
    // the providers' binding scopes.
    injectDaoManager(instance, daoManagerProvider.get());
    injectSpUtils(instance, spUtilsProvider.get());
  }

  /**
   * Static setters let a component inject one field without building this injector.
   */
  public static void injectDaoManager(LxblListFragment instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }

  public static void injectSpUtils(LxblListFragment instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }
}
