/*
 * Dagger member injector for SaveZxTlData. injectMembers pulls a DaoManager from the provider and
 * passes it to the static injectDaoManager, which sets the daoManager field directly on the
 * instance.
 */
package com.data.cfdbl.save_data;

import com.data.cfdbl.dao.DaoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveZxTlData_MembersInjector implements MembersInjector<SaveZxTlData> {
  private final Provider<DaoManager> daoManagerProvider;

  public SaveZxTlData_MembersInjector(Provider<DaoManager> daoManagerProvider) {
    this.daoManagerProvider = daoManagerProvider;
  }

  public static MembersInjector<SaveZxTlData> create(Provider<DaoManager> daoManagerProvider) {
    return new SaveZxTlData_MembersInjector(daoManagerProvider);
  }

  @Override
  public void injectMembers(SaveZxTlData instance) {
    // The provider is queried on each call, so repeated injection may hand over a different
    // DaoManager unless its binding is scoped.
    injectDaoManager(instance, daoManagerProvider.get());
  }

  public static void injectDaoManager(SaveZxTlData instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }
}
