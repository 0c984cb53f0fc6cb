/*
 * Puts a DaoManager into a SyncSaveZxDataToMaximoWork. The provider given at construction is asked
 * once per injectMembers call, and the static helper writes the result into the daoManager field.
 */
package com.data.cfdbl.work_manager;

import com.data.cfdbl.dao.DaoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncSaveZxDataToMaximoWork_MembersInjector implements MembersInjector<SyncSaveZxDataToMaximoWork> {
  private final Provider<DaoManager> daoManagerProvider;

  public SyncSaveZxDataToMaximoWork_MembersInjector(Provider<DaoManager> daoManagerProvider) {
    this.daoManagerProvider = daoManagerProvider;
  }

  public static MembersInjector<SyncSaveZxDataToMaximoWork> create(
      Provider<DaoManager> daoManagerProvider) {
    return new SyncSaveZxDataToMaximoWork_MembersInjector(daoManagerProvider);
  }

  @Override
  public void injectMembers(SyncSaveZxDataToMaximoWork instance) {
    injectDaoManager(instance, daoManagerProvider.get());
  }

  /**
   * Can be called directly to set any DaoManager, null included, without going through the
   * provider.
   */
  public static void injectDaoManager(SyncSaveZxDataToMaximoWork instance,
      DaoManager daoManager) {
    instance.daoManager = daoManager;
  }
}
