/*
 * Dagger member injector for SaveZxBlData. Each injectMembers call gets a DaoManager from the
 * stored provider and routes it through the static injectDaoManager, which assigns the instance's
 * daoManager field.
 */
package com.data.cfdbl.save_data;

import com.data.cfdbl.dao.DaoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveZxBlData_MembersInjector implements MembersInjector<SaveZxBlData> {
  private final Provider<DaoManager> daoManagerProvider;

  public SaveZxBlData_MembersInjector(Provider<DaoManager> daoManagerProvider) {
    this.daoManagerProvider = daoManagerProvider;
  }

  public static MembersInjector<SaveZxBlData> create(Provider<DaoManager> daoManagerProvider) {
    return new SaveZxBlData_MembersInjector(daoManagerProvider);
  }

  @Override
  public void injectMembers(SaveZxBlData instance) {
    injectDaoManager(instance, daoManagerProvider.get());
  }

  /**
   * Static so that a component can inject a value it already holds without constructing this
   * injector.
   */
  public static void injectDaoManager(SaveZxBlData instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }
}
