/*
 * Puts a DaoManager into a TestWork by asking the stored provider once per injectMembers call and
 * assigning the result to daoManager.
 */
package com.data.cfdbl.work_manager;

import com.data.cfdbl.dao.DaoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestWork_MembersInjector implements MembersInjector<TestWork> {
  private final Provider<DaoManager> daoManagerProvider;

  public TestWork_MembersInjector(Provider<DaoManager> daoManagerProvider) {
    this.daoManagerProvider = daoManagerProvider;
  }

  public static MembersInjector<TestWork> create(
      Provider<DaoManager> daoManagerProvider) {
    return new TestWork_MembersInjector(daoManagerProvider);
  }

  @Override
  public void injectMembers(TestWork instance) {
    injectDaoManager(instance, daoManagerProvider.get());
  }

  /**
   * Writes the field directly; a null instance throws NullPointerException.
   */
  public static void injectDaoManager(TestWork instance, DaoManager daoManager) {
    instance.daoManager = daoManager;
  }
}
