/*
 * Dagger member injector for LxblFragment. injectMembers fetches a DaoManager and an SPUtils from
 * their providers on every call and passes each to its static setter, which assigns the fragment's
 * field directly. The constructor and create both expect the DaoManager provider first and the
 * SPUtils provider second.
 */
package com.data.cfdbl.ui.home;

import com.data.cfdbl.dao.DaoManager;
import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LxblFragment_MembersInjector implements MembersInjector<LxblFragment> {
  private final Provider<DaoManager> daoManagerProvider;

  private final Provider<SPUtils> spUtilsProvider;

  public LxblFragment_MembersInjector(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    this.daoManagerProvider = daoManagerProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  public static MembersInjector<LxblFragment> create(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    return new LxblFragment_MembersInjector(daoManagerProvider, spUtilsProvider);
  }

  @Override
  public void injectMembers(LxblFragment instance) {
    // The fields are assigned in this order, daoManager first; each provider is called once per
    // injection.
    injectDaoManager(instance, daoManagerProvider.get());
    injectSpUtils(instance, spUtilsProvider.get());
  }

  public static void injectDaoManager(LxblFragment instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }

  /**
   * Static, so a component can set spUtils alone with a value it already holds.
   */
  public static void injectSpUtils(LxblFragment instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }
}
