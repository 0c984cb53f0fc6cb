/*
 * Dagger member injector that fills the daoManager field of a SaveLxBlData. injectMembers asks the
 * provider for a DaoManager on each call and hands it to the static injectDaoManager, which writes
 * the field directly.
 */
package com.data.cfdbl.save_data;

import com.data.cfdbl.dao.DaoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveLxBlData_MembersInjector implements MembersInjector<SaveLxBlData> {
  private final Provider<DaoManager> daoManagerProvider;

  public SaveLxBlData_MembersInjector(Provider<DaoManager> daoManagerProvider) {
    this.daoManagerProvider = daoManagerProvider;
  }

  public static MembersInjector<SaveLxBlData> create(Provider<DaoManager> daoManagerProvider) {
    return new SaveLxBlData_MembersInjector(daoManagerProvider);
  }

  @Override
  public void injectMembers(SaveLxBlData instance) {
    injectDaoManager(instance, daoManagerProvider.get());
  }

  /**
   * Static, so a component holding a DaoManager can set the field without building this injector.
   */
  public static void injectDaoManager(SaveLxBlData instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }
}
