/*
 * Supplies the Dagger graph with one SPUtils and one DaoManager, both built from the Context given
 * to the module.
 */
package com.data.cfdbl

import android.content.Context

import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.utils.SPUtils

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ApplicationModel(private val context: Context) {
    @Provides
    @Singleton
    fun provideSPUtils(): SPUtils {
        return SPUtils(context)
    }

    @Provides
    @Singleton
    fun provideDaoManager(): DaoManager {
        return DaoManager(context)
    }
}
