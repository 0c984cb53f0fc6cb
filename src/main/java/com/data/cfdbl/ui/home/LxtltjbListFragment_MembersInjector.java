/*
 * Supplies a LxtltjbListFragment with a DaoManager and an SPUtils by writing them straight into
 * its fields. The two providers are kept from the constructor or create, and each injectMembers
 * call asks both for a value and passes it to the static setters, which can also be called on
 * their own.
 */
package com.data.cfdbl.ui.home;

import com.data.cfdbl.dao.DaoManager;
import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LxtltjbListFragment_MembersInjector implements MembersInjector<LxtltjbListFragment> {
  private final Provider<DaoManager> daoManagerProvider;

  private final Provider<SPUtils> spUtilsProvider;

  public LxtltjbListFragment_MembersInjector(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    this.daoManagerProvider = daoManagerProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  public static MembersInjector<LxtltjbListFragment> create(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    return new LxtltjbListFragment_MembersInjector(daoManagerProvider, spUtilsProvider);
  }

  @Override
  public void injectMembers(LxtltjbListFragment instance) {
    // DaoManager is fetched and stored before SPUtils, so if the second provider throws, the
    // fragment keeps the new daoManager but not a new spUtils.
    injectDaoManager(instance, daoManagerProvider.get());
    injectSpUtils(instance, spUtilsProvider.get());
  }

  public static void injectDaoManager(LxtltjbListFragment instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }

  public static void injectSpUtils(LxtltjbListFragment instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }
}
