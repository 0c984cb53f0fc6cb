/*
 * Supplies a SyncSaveZxBlDataWork with a DaoManager. injectMembers takes one value from the stored
 * provider and writes it into the daoManager field through the static helper.
 */
package com.data.cfdbl.work_manager;

import com.data.cfdbl.dao.DaoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncSaveZxBlDataWork_MembersInjector implements MembersInjector<SyncSaveZxBlDataWork> {
  private final Provider<DaoManager> daoManagerProvider;

  public SyncSaveZxBlDataWork_MembersInjector(Provider<DaoManager> daoManagerProvider) {
    this.daoManagerProvider = daoManagerProvider;
  }

  public static MembersInjector<SyncSaveZxBlDataWork> create(
      Provider<DaoManager> daoManagerProvider) {
    return new SyncSaveZxBlDataWork_MembersInjector(daoManagerProvider);
  }

  @Override
  public void injectMembers(SyncSaveZxBlDataWork instance) {
    // If the provider throws, the field keeps its earlier value.
    injectDaoManager(instance, daoManagerProvider.get());
  }

  public static void injectDaoManager(SyncSaveZxBlDataWork instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }
}
