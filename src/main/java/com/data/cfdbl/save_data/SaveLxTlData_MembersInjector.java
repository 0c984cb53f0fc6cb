/*
 * Dagger member injector for SaveLxTlData. injectMembers takes a DaoManager from the provider on
 * every call and passes it to the static injectDaoManager, which assigns it straight to the
 * instance's daoManager field.
 */
package com.data.cfdbl.save_data;

import com.data.cfdbl.dao.DaoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveLxTlData_MembersInjector implements MembersInjector<SaveLxTlData> {
  private final Provider<DaoManager> daoManagerProvider;

  public SaveLxTlData_MembersInjector(Provider<DaoManager> daoManagerProvider) {
    this.daoManagerProvider = daoManagerProvider;
  }

  public static MembersInjector<SaveLxTlData> create(Provider<DaoManager> daoManagerProvider) {
    return new SaveLxTlData_MembersInjector(daoManagerProvider);
  }

  @Override
  public void injectMembers(SaveLxTlData instance) {
    // Whether instances share one DaoManager depends on the scope of the provider's binding.
    injectDaoManager(instance, daoManagerProvider.get());
  }

  public static void injectDaoManager(SaveLxTlData instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }
}
