/*
 * Fills StartActivity's spUtils and daoManager fields from two Dagger providers. On every call,
 * injectMembers asks each provider for a value, spUtils first and then daoManager. The static
 * inject methods assign the fields directly, so those fields cannot be private.
 */
package com.data.cfdbl;

import com.data.cfdbl.dao.DaoManager;
import com.data.cfdbl.utils.SPUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<SPUtils> spUtilsProvider;

  private final Provider<DaoManager> daoManagerProvider;

  public StartActivity_MembersInjector(Provider<SPUtils> spUtilsProvider,
      Provider<DaoManager> daoManagerProvider) {
    this.spUtilsProvider = spUtilsProvider;
    this.daoManagerProvider = daoManagerProvider;
  }

  public static MembersInjector<StartActivity> create(Provider<SPUtils> spUtilsProvider,
      Provider<DaoManager> daoManagerProvider) {
    return new StartActivity_MembersInjector(spUtilsProvider, daoManagerProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    injectSpUtils(instance, spUtilsProvider.get());
    injectDaoManager(instance, daoManagerProvider.get());
  }

  public static void injectSpUtils(StartActivity instance, SPUtils spUtils) {
    instance.spUtils = spUtils;
  }

  /**
   * This method can be called alone to set only daoManager, which leaves spUtils as it was.
   */
  public static void injectDaoManager(StartActivity instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }
}
