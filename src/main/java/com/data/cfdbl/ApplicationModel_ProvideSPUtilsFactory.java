/*
 * Adapts ApplicationModel.provideSPUtils() to Dagger's Factory interface. Each get() calls the
 * module afresh, so the caching of one instance is left to the provider that wraps this factory.
 */
package com.data.cfdbl;

import com.data.cfdbl.utils.SPUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModel_ProvideSPUtilsFactory implements Factory<SPUtils> {
  private final ApplicationModel module;

  public ApplicationModel_ProvideSPUtilsFactory(ApplicationModel module) {
    this.module = module;
  }

  @Override
  public SPUtils get() {
    return provideSPUtils(module);
  }

  public static ApplicationModel_ProvideSPUtilsFactory create(ApplicationModel module) {
    return new ApplicationModel_ProvideSPUtilsFactory(module);
  }

  /**
   * A null result from the module fails here with NullPointerException.
   */
  public static SPUtils provideSPUtils(ApplicationModel instance) {
    return Preconditions.checkNotNull(instance.provideSPUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
