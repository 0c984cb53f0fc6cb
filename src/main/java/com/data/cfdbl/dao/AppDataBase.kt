/*
 * Declares the Room database schema: ten entity classes become tables at schema version 1. Room's
 * generated subclass implements one abstract accessor per DAO to hand out query objects. With
 * exportSchema false, no schema file is written at build time.
 */
package com.data.cfdbl.dao

import androidx.room.Database
import androidx.room.RoomDatabase

import com.data.cfdbl.dao.model.LxData.TLxBlData
import com.data.cfdbl.dao.model.LxData.TLxTlData
import com.data.cfdbl.dao.model.Matter.TBackupMatter
import com.data.cfdbl.dao.model.Matter.TBackupMatterDao
import com.data.cfdbl.dao.model.Matter.TLxBlDataDao
import com.data.cfdbl.dao.model.Matter.TLxTlDataDao
import com.data.cfdbl.dao.model.LxData.TLxck
import com.data.cfdbl.dao.model.Matter.TLxckDao
import com.data.cfdbl.dao.model.LxData.TLxckpz
import com.data.cfdbl.dao.model.Matter.TLxckpzDao
import com.data.cfdbl.dao.model.LxData.TLxwl
import com.data.cfdbl.dao.model.Matter.TLxwlDao
import com.data.cfdbl.dao.model.SapStock.TSaveSapStock
import com.data.cfdbl.dao.model.SapStock.TSaveSapStockDao
import com.data.cfdbl.dao.model.User.TUserCk
import com.data.cfdbl.dao.model.User.TUserCkDao
import com.data.cfdbl.dao.model.ZxData.TZxBlData
import com.data.cfdbl.dao.model.ZxData.TZxBlDataDao
import com.data.cfdbl.dao.model.ZxData.TZxTlData
import com.data.cfdbl.dao.model.ZxData.TZxTlDataDao

/**
 * Every class listed here becomes a table. Adding one, or changing its columns, alters the schema,
 * so the version has to rise and a matching migration be supplied for existing databases to open.
 */
@Database(entities = [TSaveSapStock::class,
    TBackupMatter::class,
    TUserCk::class,
    TLxck::class,
    TLxckpz::class,
    TLxwl::class,
    TLxBlData::class,
    TLxTlData::class,
    TZxBlData::class,
    TZxTlData::class
],
    version = 1, exportSchema = false)
abstract class AppDataBase : RoomDatabase() {
    /**
     * DaoManager wraps each of these accessors in a property of its own.
     */
    abstract fun tSaveSapStockDao(): TSaveSapStockDao
    abstract fun tBackupMatterDao(): TBackupMatterDao
    abstract fun tUserCkDao(): TUserCkDao
    abstract fun tLxckDao(): TLxckDao
    abstract fun tLxckpzDao(): TLxckpzDao
    abstract fun tLxwlDao(): TLxwlDao
    abstract fun tLxBlDataDao(): TLxBlDataDao
    abstract fun tLxTlDataDao(): TLxTlDataDao
    abstract fun tZxBlDataDao(): TZxBlDataDao
    abstract fun tZxTlDataDao(): TZxTlDataDao
}
