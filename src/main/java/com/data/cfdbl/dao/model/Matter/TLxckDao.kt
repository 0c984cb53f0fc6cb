/*
 * Room DAO for TLxck. insertAll bulk-loads a list and replaces any row whose id already exists,
 * while the lookups return the matching Ckh values.
 */
package com.data.cfdbl.dao.model.Matter

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.data.cfdbl.dao.model.LxData.TLxck

/**
 * 类的描述：离线存放信息
 */
@Dao
interface TLxckDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(user: List<TLxck>)

    @Insert
    fun insert(tLxck: TLxck):Long

    @Query("DELETE FROM TLxck")
    fun deleteAllLxck()
    /**
     * 返回集合
     */
    @Query("SELECT Ckh FROM TLxck WHERE Ckh = :ckh AND Cwlx =:cwlx")
    fun queryLxckWithCwlx(ckh: String,cwlx:String): List<String>
    /**
     * Returns one Ckh per matching row, so an empty list means no row matched all three values.
     */
    @Query("SELECT Ckh FROM TLxck WHERE Ckh = :ckh AND Cwlx =:cwlx AND Cwbm=:cwbm")
    fun queryLxckWithCwbm(ckh: String,cwlx:String,cwbm:String): List<String>


}
