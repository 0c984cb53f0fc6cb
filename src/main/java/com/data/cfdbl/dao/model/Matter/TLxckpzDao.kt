/*
 * Room DAO for TLxckpz. insertAll overwrites rows that have an existing id, insert aborts on one,
 * and queryLxckpzWithCkh returns the whole rows that share a Ckh.
 */
package com.data.cfdbl.dao.model.Matter

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.data.cfdbl.dao.model.LxData.TLxckpz

/**
 * 类的描述：离线存放信息
 */
@Dao
interface TLxckpzDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(user: List<TLxckpz>)

    @Insert
    fun insert(tLxckpz: TLxckpz):Long

    @Query("DELETE FROM TLxckpz")
    fun deleteAllLxckpz()
    /**
     * 返回集合
     */
    @Query("SELECT * FROM TLxckpz WHERE Ckh = :ckh")
    fun queryLxckpzWithCkh(ckh: String): List<TLxckpz>


}
