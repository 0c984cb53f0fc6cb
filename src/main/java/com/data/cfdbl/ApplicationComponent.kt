/*
 * Declares the singleton Dagger component that is built from ApplicationModel and that fills the
 * @Inject fields of the listed activities, fragments, workers and save_data classes. Android or
 * WorkManager creates these objects, so each one must call the matching inject overload on
 * DataAsyncApplication.appDagger before it touches an injected field. Because the component is
 * @Singleton and the module's providers are @Singleton, every injected object gets the same
 * SPUtils and DaoManager instances for the life of the component.
 */
package com.data.cfdbl

import com.data.cfdbl.save_data.SaveLxBlData
import com.data.cfdbl.save_data.SaveLxTlData
import com.data.cfdbl.save_data.SaveZxBlData
import com.data.cfdbl.save_data.SaveZxTlData
import com.data.cfdbl.ui.home.HomeFragment
import com.data.cfdbl.ui.home.HomeLxFragment
import com.data.cfdbl.ui.home.LxblFragment
import com.data.cfdbl.ui.home.LxblListFragment
import com.data.cfdbl.ui.home.LxbltjaListFragment
import com.data.cfdbl.ui.home.LxbltjbListFragment
import com.data.cfdbl.ui.home.LxtlFragment
import com.data.cfdbl.ui.home.LxtlListFragment
import com.data.cfdbl.ui.home.LxtltjaListFragment
import com.data.cfdbl.ui.home.LxtltjbListFragment
import com.data.cfdbl.ui.home.ZxblListFragment
import com.data.cfdbl.ui.home.ZxblbFragment
import com.data.cfdbl.ui.home.ZxtlListFragment
import com.data.cfdbl.ui.home.ZxtlbFragment
import com.data.cfdbl.ui.login.LoginFragment
import com.data.cfdbl.work_manager.SyncSaveZxBlDataWork
import com.data.cfdbl.work_manager.SyncSaveZxDataToMaximoWork
import com.data.cfdbl.work_manager.SyncSaveZxTlDataWork
import com.data.cfdbl.work_manager.TestWork

import dagger.Component

import javax.inject.Singleton

/**
 * Dagger chooses the overload by the exact static type of the argument, so adding a new injectable
 * class needs a new inject method here.
 */
@Singleton
@Component(modules = [ApplicationModel::class])
interface ApplicationComponent {
    fun inject(mainActivity: MainActivity)
    fun inject(startActivity: StartActivity)
    fun inject(homeFragment: HomeFragment)
    fun inject(homeLxFragment: HomeLxFragment)

    fun inject(setHomeFragment: ZxblListFragment)

    fun inject(setHomeOneFragment: LxblListFragment)

    fun inject(setHomeTwoFragment: LxtlListFragment)


    fun inject(setHomeFourFragment: LxtlFragment)

    fun inject(setHomeFiveFragment: LxblFragment)
    fun inject(setHomeSixFragment: LxtltjaListFragment)
    fun inject(setHomeSevenFragment: ZxtlListFragment)
    fun inject(setLxtltjb: LxtltjbListFragment)
    fun inject(setZxtlb: ZxtlbFragment)
    /**
     * Worker classes are injected through the same graph, so they share the same SPUtils and
     * DaoManager as the UI.
     */
    fun inject(syncSaveZxBlDataWork: SyncSaveZxBlDataWork)
    fun inject(syncSaveZxDataToMaximoWork: SyncSaveZxDataToMaximoWork)
    fun inject(homeLoginFragment: LoginFragment)
    fun inject(setLxbltjb: LxbltjbListFragment)
    fun inject(setLxbltja: LxbltjaListFragment)
    fun inject(setZxblb: ZxblbFragment)
    fun inject(syncSaveZxTlDataWork: SyncSaveZxTlDataWork)
    fun inject(testWork: TestWork)
    fun inject(saveZxBlData: SaveZxBlData)
    fun inject(saveZxTlData: SaveZxTlData)
    fun inject(saveLxTlData: SaveLxTlData)
    fun inject(saveLxBlData: SaveLxBlData)
}
