/*
 * Adapts ApplicationModel.provideDaoManager() to Dagger's Factory interface. get() calls the
 * module method again on every call, so any single-instance caching has to come from whoever wraps
 * this factory.
 */
package com.data.cfdbl;

import com.data.cfdbl.dao.DaoManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModel_ProvideDaoManagerFactory implements Factory<DaoManager> {
  private final ApplicationModel module;

  public ApplicationModel_ProvideDaoManagerFactory(ApplicationModel module) {
    this.module = module;
  }

  @Override
  public DaoManager get() {
    return provideDaoManager(module);
  }

  public static ApplicationModel_ProvideDaoManagerFactory create(ApplicationModel module) {
    return new ApplicationModel_ProvideDaoManagerFactory(module);
  }

  /**
   * Throws NullPointerException with this message if the module returns null.
   */
  public static DaoManager provideDaoManager(ApplicationModel instance) {
    return Preconditions.checkNotNull(instance.provideDaoManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
