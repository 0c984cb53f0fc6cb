/*
 * Supplies a SyncSaveZxTlDataWork with a DaoManager. injectMembers takes one value from the stored
 * provider and writes it into the daoManager field through the static helper.
 */
package com.data.cfdbl.work_manager;

import com.data.cfdbl.dao.DaoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncSaveZxTlDataWork_MembersInjector implements MembersInjector<SyncSaveZxTlDataWork> {
  private final Provider<DaoManager> daoManagerProvider;

  public SyncSaveZxTlDataWork_MembersInjector(Provider<DaoManager> daoManagerProvider) {
    this.daoManagerProvider = daoManagerProvider;
  }

  public static MembersInjector<SyncSaveZxTlDataWork> create(
      Provider<DaoManager> daoManagerProvider) {
    return new SyncSaveZxTlDataWork_MembersInjector(daoManagerProvider);
  }

  @Override
  public void injectMembers(SyncSaveZxTlDataWork instance) {
    // If the provider throws, the field keeps its earlier value.
    injectDaoManager(instance, daoManagerProvider.get());
  }

  public static void injectDaoManager(SyncSaveZxTlDataWork instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }
}
