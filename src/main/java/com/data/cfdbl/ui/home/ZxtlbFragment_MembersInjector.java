/*
 * Gives a ZxtlbFragment its DaoManager and SPUtils. The providers held from construction are each
 * queried once per injectMembers call, and the values are written into the fragment's fields by
 * the static helpers.
 */
package com.data.cfdbl.ui.home;

import com.data.cfdbl.dao.DaoManager;
import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZxtlbFragment_MembersInjector implements MembersInjector<ZxtlbFragment> {
  private final Provider<DaoManager> daoManagerProvider;

  private final Provider<SPUtils> spUtilsProvider;

  public ZxtlbFragment_MembersInjector(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    this.daoManagerProvider = daoManagerProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  public static MembersInjector<ZxtlbFragment> create(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    return new ZxtlbFragment_MembersInjector(daoManagerProvider, spUtilsProvider);
  }

  @Override
  public void injectMembers(ZxtlbFragment instance) {
    // The order is fixed: daoManager is assigned before spUtils, so a failure in the SPUtils
    // provider leaves only daoManager updated.
    injectDaoManager(instance, daoManagerProvider.get());
    injectSpUtils(instance, spUtilsProvider.get());
  }

  public static void injectDaoManager(ZxtlbFragment instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }

  public static void injectSpUtils(ZxtlbFragment instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }
}
