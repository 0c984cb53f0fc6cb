/*
 * Room DAO over TUserCk that looks up one row by id, inserts one row or a list, and can wipe the
 * table.
 */
package com.data.cfdbl.dao.model.User

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

//本地 用户表
@Dao
interface TUserCkDao {
    @Query("select * from TUserCk where id = :userId") //查询
    fun queryUserWithUserId(userId:String): TUserCk

    /**
     * Returns the new rowid, or -1 when the id already exists and the stored row is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) //冲突时忽略
    fun insert(tUserCK: TUserCk):Long

    @Query("delete from TUserCk")
    fun deleteAllUser()


    /**
     * Uses Room's default ABORT strategy, so one duplicate id fails the whole list.
     */
    @Insert  //批量插入
    fun insertAll(user:List<TUserCk>)
}
