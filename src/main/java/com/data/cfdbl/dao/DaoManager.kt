/*
 * Opens the Room database file cfdbllxdata.db while being constructed and exposes one property per
 * DAO of AppDataBase. Each DaoManager instance builds its own database object, because the cached
 * reference is a per-instance field. Queries are allowed on the main thread, and each property
 * asks the database for its DAO on every read.
 */
package com.data.cfdbl.dao

import android.content.Context

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.data.cfdbl.dao.model.Matter.TBackupMatterDao
import com.data.cfdbl.dao.model.Matter.TLxBlDataDao
import com.data.cfdbl.dao.model.Matter.TLxTlDataDao
import com.data.cfdbl.dao.model.Matter.TLxckDao
import com.data.cfdbl.dao.model.Matter.TLxckpzDao
import com.data.cfdbl.dao.model.Matter.TLxwlDao
import com.data.cfdbl.dao.model.SapStock.TSaveSapStockDao
import com.data.cfdbl.dao.model.User.TUserCkDao
import com.data.cfdbl.dao.model.ZxData.TZxBlDataDao
import com.data.cfdbl.dao.model.ZxData.TZxTlDataDao
import com.orhanobut.logger.Logger

class DaoManager(context: Context) {
    /**
     * Must stay above the init block: initializers and init blocks run top to bottom, so this null
     * assignment runs first and cannot overwrite the database built in initDao.
     */
    private var mAppDataBase: AppDataBase? = null
    init {
        initDao(context)
    }
    private fun initDao(context: Context): DaoManager {
        // The field is always null when init calls this, so the locked branch builds the database
        // and stores it through also.
        mAppDataBase ?: synchronized(this) {
            mAppDataBase ?: Room.databaseBuilder(context, AppDataBase::class.java, "cfdbllxdata.db")
                .allowMainThreadQueries()
                .addMigrations()
                .build().also { mAppDataBase = it }
        }
        // The hash code lets log readers tell separate database objects apart.
        Logger.d("mAppDataBase ${mAppDataBase.hashCode()}")
        return this
    }
    private val migration1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Logger.d(database.version)
        }
    }
    val tSaveSapStockDao: TSaveSapStockDao
        get() = mAppDataBase!!.tSaveSapStockDao()
    val tBackupMatterDao: TBackupMatterDao
        get() = mAppDataBase!!.tBackupMatterDao()
    val tUserCkDao: TUserCkDao
        get() = mAppDataBase!!.tUserCkDao()
    val tLxCkDao: TLxckDao
        get() = mAppDataBase!!.tLxckDao()
    val tLxCkpzDao: TLxckpzDao
        get() = mAppDataBase!!.tLxckpzDao()
    val tLxwlDao: TLxwlDao
        get() = mAppDataBase!!.tLxwlDao()
    val tLxBlDataDao: TLxBlDataDao
        get() = mAppDataBase!!.tLxBlDataDao()
    val tLxTlDataDao: TLxTlDataDao
        get() = mAppDataBase!!.tLxTlDataDao()
    val tZxBlDataDao: TZxBlDataDao
        get() = mAppDataBase!!.tZxBlDataDao()
    val tZxTlDataDao: TZxTlDataDao
        get() = mAppDataBase!!.tZxTlDataDao()
}
