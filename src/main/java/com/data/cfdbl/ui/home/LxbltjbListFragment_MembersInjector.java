/*
 * Dagger member injector for LxbltjbListFragment. Each injectMembers call takes one value from
 * each of the two providers and passes it to the matching static setter, which writes the
 * fragment's field directly. The constructor and create take the providers in DaoManager, SPUtils
 * order, and swapping them would not compile, since the types differ.
 */
package com.data.cfdbl.ui.home;

import com.data.cfdbl.dao.DaoManager;
import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LxbltjbListFragment_MembersInjector implements MembersInjector<LxbltjbListFragment> {
  private final Provider<DaoManager> daoManagerProvider;

  private final Provider<SPUtils> spUtilsProvider;

  public LxbltjbListFragment_MembersInjector(Provider<DaoManager> daoManagerProvider,
      Provider<SPUtils> spUtilsProvider) {
    this.daoManagerProvider = daoManagerProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  public static MembersInjector<LxbltjbListFragment> create(
      Provider<DaoManager> daoManagerProvider, Provider<SPUtils> spUtilsProvider) {
    return new LxbltjbListFragment_MembersInjector(daoManagerProvider, spUtilsProvider);
  }

  @Override
  public void injectMembers(LxbltjbListFragment instance) {
    // daoManager is assigned first, then spUtils; each provider is queried once per call.
    injectDaoManager(instance, daoManagerProvider.get());
    injectSpUtils(instance, spUtilsProvider.get());
  }

  public static void injectDaoManager(LxbltjbListFragment instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }

  /**
   * Static setters let a component inject a single field with a value it already holds.
   */
  public static void injectSpUtils(LxbltjbListFragment instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }
}
