/*
 * Room DAO for TLxwl. Its lookup yields one Ckh string for each row matching both Ckh and Wlbm, so
 * an empty list means no match.
 */
package com.data.cfdbl.dao.model.Matter

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.data.cfdbl.dao.model.LxData.TLxwl

/**
 * 类的描述：离线存放信息
 */
@Dao
interface TLxwlDao {
    /**
     * A row with the same id replaces the one already stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(user: List<TLxwl>)

    @Insert
    fun insert(tLxwl: TLxwl):Long
    @Query("DELETE FROM TLxwl")
    fun deleteAllLxwl()
    /**
     * 返回集合
     */
    @Query("SELECT Ckh FROM TLxwl WHERE Ckh = :ckh AND Wlbm =:wlbm")
    fun queryLxwlWithwlbm(ckh: String,wlbm:String): List<String>


}
