/*
 * Gives a ZxblbFragment its DaoManager and SPUtils. The providers held from construction are each
 * queried once per injectMembers call, and the values are written into the fragment's fields by
 * the static helpers.
 */
package com.data.cfdbl.ui.home;

import com.data.cfdbl.dao.DaoManager;
import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZxblbFragment_MembersInjector implements MembersInjector<ZxblbFragment> {
  private final Provider<DaoManager> daoManagerProvider;

  private final Provider<SPUtils> spUtilsProvider;

  public ZxblbFragment_MembersInjector(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    this.daoManagerProvider = daoManagerProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  public static MembersInjector<ZxblbFragment> create(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    return new ZxblbFragment_MembersInjector(daoManagerProvider, spUtilsProvider);
  }

  @Override
  public void injectMembers(ZxblbFragment instance) {
    // The order is fixed: daoManager is assigned before spUtils, so a failure in the SPUtils
    // provider leaves only daoManager updated.
    injectDaoManager(instance, daoManagerProvider.get());
    injectSpUtils(instance, spUtilsProvider.get());
  }

  public static void injectDaoManager(ZxblbFragment instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }

  public static void injectSpUtils(ZxblbFragment instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }
}
