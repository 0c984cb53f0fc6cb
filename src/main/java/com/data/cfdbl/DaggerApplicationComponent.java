/*
 * Builds the app's Dagger dependency graph from one ApplicationModel and fills members of
 * activities, fragments, workers and save-data objects. The Builder requires the model, and the
 * private constructor wires two providers in initialize(). Each public inject(...) forwards to a
 * private helper, which pushes SPUtils, DaoManager or both into the target through its
 * MembersInjector. Both providers memoize, so the model's provide methods run at most once per
 * component and every object injected by it shares the same SPUtils and DaoManager. An object gets
 * nothing from this component until it is passed to inject(...).
 */
package com.data.cfdbl;

import com.data.cfdbl.dao.DaoManager;
import com.data.cfdbl.save_data.SaveLxBlData;
import com.data.cfdbl.save_data.SaveLxBlData_MembersInjector;
import com.data.cfdbl.save_data.SaveLxTlData;
import com.data.cfdbl.save_data.SaveLxTlData_MembersInjector;
import com.data.cfdbl.save_data.SaveZxBlData;
import com.data.cfdbl.save_data.SaveZxBlData_MembersInjector;
import com.data.cfdbl.save_data.SaveZxTlData;
import com.data.cfdbl.save_data.SaveZxTlData_MembersInjector;
import com.data.cfdbl.ui.home.HomeFragment;
import com.data.cfdbl.ui.home.HomeFragment_MembersInjector;
import com.data.cfdbl.ui.home.HomeLxFragment;
import com.data.cfdbl.ui.home.HomeLxFragment_MembersInjector;
import com.data.cfdbl.ui.home.LxblFragment;
import com.data.cfdbl.ui.home.LxblFragment_MembersInjector;
import com.data.cfdbl.ui.home.LxblListFragment;
import com.data.cfdbl.ui.home.LxblListFragment_MembersInjector;
import com.data.cfdbl.ui.home.LxbltjaListFragment;
import com.data.cfdbl.ui.home.LxbltjaListFragment_MembersInjector;
import com.data.cfdbl.ui.home.LxbltjbListFragment;
import com.data.cfdbl.ui.home.LxbltjbListFragment_MembersInjector;
import com.data.cfdbl.ui.home.LxtlFragment;
import com.data.cfdbl.ui.home.LxtlFragment_MembersInjector;
import com.data.cfdbl.ui.home.LxtlListFragment;
import com.data.cfdbl.ui.home.LxtlListFragment_MembersInjector;
import com.data.cfdbl.ui.home.LxtltjaListFragment;
import com.data.cfdbl.ui.home.LxtltjaListFragment_MembersInjector;
import com.data.cfdbl.ui.home.LxtltjbListFragment;
import com.data.cfdbl.ui.home.LxtltjbListFragment_MembersInjector;
import com.data.cfdbl.ui.home.ZxblListFragment;
import com.data.cfdbl.ui.home.ZxblListFragment_MembersInjector;
import com.data.cfdbl.ui.home.ZxblbFragment;
import com.data.cfdbl.ui.home.ZxblbFragment_MembersInjector;
import com.data.cfdbl.ui.home.ZxtlListFragment;
import com.data.cfdbl.ui.home.ZxtlListFragment_MembersInjector;
import com.data.cfdbl.ui.home.ZxtlbFragment;
import com.data.cfdbl.ui.home.ZxtlbFragment_MembersInjector;
import com.data.cfdbl.ui.login.LoginFragment;
import com.data.cfdbl.ui.login.LoginFragment_MembersInjector;
import com.data.cfdbl.utils.SPUtils;
import com.data.cfdbl.work_manager.SyncSaveZxBlDataWork;
import com.data.cfdbl.work_manager.SyncSaveZxBlDataWork_MembersInjector;
import com.data.cfdbl.work_manager.SyncSaveZxDataToMaximoWork;
import com.data.cfdbl.work_manager.SyncSaveZxDataToMaximoWork_MembersInjector;
import com.data.cfdbl.work_manager.SyncSaveZxTlDataWork;
import com.data.cfdbl.work_manager.SyncSaveZxTlDataWork_MembersInjector;
import com.data.cfdbl.work_manager.TestWork;
import com.data.cfdbl.work_manager.TestWork_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds no injected objects itself, only the two providers. Each built component is its own scope,
 * so two components would each call the model's provide methods separately.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Memoized provider for SPUtils, set once in initialize() and read by every helper that injects
   * SPUtils. The first get() calls ApplicationModel.provideSPUtils(), and later calls return that
   * same object.
   */
  private Provider<SPUtils> provideSPUtilsProvider;

  /**
   * Memoized provider for DaoManager, built the same way; the first get() from any helper triggers
   * ApplicationModel.provideDaoManager().
   */
  private Provider<DaoManager> provideDaoManagerProvider;

  /**
   * Private so that instances come only from Builder.build(), which has already checked that the
   * model is non-null.
   */
  private DaggerApplicationComponent(ApplicationModel applicationModelParam) {

    initialize(applicationModelParam);

  }

  /**
   * Entry point for creating the component; call applicationModel(...) before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wraps each factory in DoubleCheck.provider, which caches the first result using double-checked
   * locking. Creation is therefore lazy and happens on first injection, not here, and later get()
   * calls from any thread return the same instance. Without the wrapper, every injection would
   * call the model's provide method again.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModel applicationModelParam) {
    this.provideSPUtilsProvider = DoubleCheck.provider(ApplicationModel_ProvideSPUtilsFactory.create(applicationModelParam));
    this.provideDaoManagerProvider = DoubleCheck.provider(ApplicationModel_ProvideDaoManagerFactory.create(applicationModelParam));
  }

  /**
   * Each public inject(...) only forwards to its private helper. The helper's returned instance is
   * discarded here, and the caller keeps its own reference.
   */
  @Override
  public void inject(StartActivity startActivity) {
    injectStartActivity(startActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  @Override
  public void inject(HomeLxFragment homeLxFragment) {
    injectHomeLxFragment(homeLxFragment);
  }

  @Override
  public void inject(LxblFragment lxblFragment) {
    injectLxblFragment(lxblFragment);
  }

  @Override
  public void inject(LxblListFragment lxblListFragment) {
    injectLxblListFragment(lxblListFragment);
  }

  @Override
  public void inject(LxtlFragment lxtlFragment) {
    injectLxtlFragment(lxtlFragment);
  }

  @Override
  public void inject(LxtlListFragment lxtlListFragment) {
    injectLxtlListFragment(lxtlListFragment);
  }

  @Override
  public void inject(ZxblListFragment zxblListFragment) {
    injectZxblListFragment(zxblListFragment);
  }

  @Override
  public void inject(ZxblbFragment zxblbFragment) {
    injectZxblbFragment(zxblbFragment);
  }

  @Override
  public void inject(ZxtlListFragment zxtlListFragment) {
    injectZxtlListFragment(zxtlListFragment);
  }

  @Override
  public void inject(ZxtlbFragment zxtlbFragment) {
    injectZxtlbFragment(zxtlbFragment);
  }

  /**
   * Workers receive only DaoManager, never SPUtils.
   */
  @Override
  public void inject(SyncSaveZxBlDataWork syncSaveZxBlDataWork) {
    injectSyncSaveZxBlDataWork(syncSaveZxBlDataWork);
  }

  @Override
  public void inject(SyncSaveZxTlDataWork syncSaveZxTlDataWork) {
    injectSyncSaveZxTlDataWork(syncSaveZxTlDataWork);
  }

  @Override
  public void inject(SyncSaveZxDataToMaximoWork syncSaveZxDataToMaximoWork) {
    injectSyncSaveZxDataToMaximoWork(syncSaveZxDataToMaximoWork);
  }

  @Override
  public void inject(TestWork testWork) {
    injectTestWork(testWork);
  }

  @Override
  public void inject(LxbltjaListFragment lxbltjaListFragment) {
    injectLxbltjaListFragment(lxbltjaListFragment);
  }

  @Override
  public void inject(LxbltjbListFragment lxbltjbListFragment) {
    injectLxbltjbListFragment(lxbltjbListFragment);
  }

  @Override
  public void inject(LxtltjaListFragment lxtltjaListFragment) {
    injectLxtltjaListFragment(lxtltjaListFragment);
  }

  @Override
  public void inject(LxtltjbListFragment lxtltjbListFragment) {
    injectLxtltjbListFragment(lxtltjbListFragment);
  }

  /**
   * The save-data objects likewise get only DaoManager, the same shared instance the fragments and
   * workers receive.
   */
  @Override
  public void inject(SaveZxBlData saveZxBlData) {
    injectSaveZxBlData(saveZxBlData);
  }

  @Override
  public void inject(SaveZxTlData saveZxTlData) {
    injectSaveZxTlData(saveZxTlData);
  }

  @Override
  public void inject(SaveLxBlData saveLxBlData) {
    injectSaveLxBlData(saveLxBlData);
  }

  @Override
  public void inject(SaveLxTlData saveLxTlData) {
    injectSaveLxTlData(saveLxTlData);
  }

  /**
   * Sets SPUtils and then DaoManager. The two values are independent, so the order only decides
   * which model provide method runs first when this is the component's first injection.
   */
  private StartActivity injectStartActivity(StartActivity instance) {
    StartActivity_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    StartActivity_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    return instance;
  }

  /**
   * Receives only SPUtils, as do LoginFragment and HomeFragment below. The DaoManager provider is
   * not touched, so DaoManager stays uncreated if nothing else has asked for it yet.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    HomeFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  /**
   * From here on, the fragment helpers set DaoManager before SPUtils, the reverse of
   * injectStartActivity. The result is the same, since both come from independent cached
   * providers.
   */
  private HomeLxFragment injectHomeLxFragment(HomeLxFragment instance) {
    HomeLxFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    HomeLxFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private LxblFragment injectLxblFragment(LxblFragment instance) {
    LxblFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    LxblFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private LxblListFragment injectLxblListFragment(LxblListFragment instance) {
    LxblListFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    LxblListFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private LxtlFragment injectLxtlFragment(LxtlFragment instance) {
    LxtlFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    LxtlFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private LxtlListFragment injectLxtlListFragment(LxtlListFragment instance) {
    LxtlListFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    LxtlListFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private ZxblListFragment injectZxblListFragment(ZxblListFragment instance) {
    ZxblListFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    ZxblListFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private ZxblbFragment injectZxblbFragment(ZxblbFragment instance) {
    ZxblbFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    ZxblbFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private ZxtlListFragment injectZxtlListFragment(ZxtlListFragment instance) {
    ZxtlListFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    ZxtlListFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private ZxtlbFragment injectZxtlbFragment(ZxtlbFragment instance) {
    ZxtlbFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    ZxtlbFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  /**
   * If a worker is injected before any activity or fragment, this get() is what first creates
   * DaoManager through the model.
   */
  private SyncSaveZxBlDataWork injectSyncSaveZxBlDataWork(SyncSaveZxBlDataWork instance) {
    SyncSaveZxBlDataWork_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    return instance;
  }

  private SyncSaveZxTlDataWork injectSyncSaveZxTlDataWork(SyncSaveZxTlDataWork instance) {
    SyncSaveZxTlDataWork_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    return instance;
  }

  private SyncSaveZxDataToMaximoWork injectSyncSaveZxDataToMaximoWork(
      SyncSaveZxDataToMaximoWork instance) {
    SyncSaveZxDataToMaximoWork_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    return instance;
  }

  private TestWork injectTestWork(TestWork instance) {
    TestWork_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    return instance;
  }

  /**
   * The four list-fragment helpers below take both values, like the earlier fragment helpers.
   */
  private LxbltjaListFragment injectLxbltjaListFragment(LxbltjaListFragment instance) {
    LxbltjaListFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    LxbltjaListFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private LxbltjbListFragment injectLxbltjbListFragment(LxbltjbListFragment instance) {
    LxbltjbListFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    LxbltjbListFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private LxtltjaListFragment injectLxtltjaListFragment(LxtltjaListFragment instance) {
    LxtltjaListFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    LxtltjaListFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  private LxtltjbListFragment injectLxtltjbListFragment(LxtltjbListFragment instance) {
    LxtltjbListFragment_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    LxtltjbListFragment_MembersInjector.injectSpUtils(instance, provideSPUtilsProvider.get());
    return instance;
  }

  /**
   * Same pattern as the worker helpers: one DaoManager assignment, then the instance is returned
   * unchanged.
   */
  private SaveZxBlData injectSaveZxBlData(SaveZxBlData instance) {
    SaveZxBlData_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    return instance;
  }

  private SaveZxTlData injectSaveZxTlData(SaveZxTlData instance) {
    SaveZxTlData_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    return instance;
  }

  private SaveLxBlData injectSaveLxBlData(SaveLxBlData instance) {
    SaveLxBlData_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    return instance;
  }

  private SaveLxTlData injectSaveLxTlData(SaveLxTlData instance) {
    SaveLxTlData_MembersInjector.injectDaoManager(instance, provideDaoManagerProvider.get());
    return instance;
  }

  /**
   * Collects the single required module. build() may be called more than once, and each call makes
   * a new component with its own cached providers over the same model.
   */
  public static final class Builder {
    private ApplicationModel applicationModel;

    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException, so a missing model is reported at the call
     * site. A second call replaces the stored model.
     */
    public Builder applicationModel(ApplicationModel applicationModel) {
      this.applicationModel = Preconditions.checkNotNull(applicationModel);
      return this;
    }

    /**
     * Throws IllegalStateException naming ApplicationModel if applicationModel(...) was never
     * called, so a component never exists without its model. The return type is the
     * ApplicationComponent interface, which keeps the provider fields out of callers' view.
     */
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModel, ApplicationModel.class);
      return new DaggerApplicationComponent(applicationModel);
    }
  }
}
