/*
 * Room DAO for TZxBlData. It lists rows still pending for Maximo, SAP or both by matching the
 * status columns to '0'. It inserts rows and deletes them by id, and it rewrites one side's status
 * pair for a single id.
 */
package com.data.cfdbl.dao.model.ZxData

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

//本地 装箱表
@Dao
interface TZxBlDataDao {

    @Query("select * from TZxBlData where MaximoBlStatus = '0' ") //Maximo 未同步数据
    fun queryNoMaximo(): List<TZxBlData>

    @Query("select * from TZxBlData where SapBlStatus = '0' ") //SAP 未同步数据
    fun queryNoSap(): List<TZxBlData>

    @Query("select * from TZxBlData where MaximoBlStatus = '0' and SapBlStatus = '0' ") //SAP 双端 未同步数据
    fun queryNoSapNoMaximo(): List<TZxBlData>

    @Insert  //批量插入
    fun insertAll(listTZxBlData: List<TZxBlData>)

    /**
     * A table with fewer than ten rows returns all of them, ordered by string comparison of
     * CreateTime.
     */
    @Query("select * from TZxBlData order by CreateTime desc limit 10") // 按时间降序 只取前十条数据
    fun queryTop(): List<TZxBlData>

    @Query("select * from TZxBlData") // 查询所有
    fun queryAll(): List<TZxBlData>

    @Query("delete from TZxBlData where id = :id") //按 id 删除
    fun deleteZxblDataByid(id:String)

    /**
     * If the id already exists it returns -1 and leaves the stored row untouched, whereas
     * insertAll aborts.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) //冲突时忽略
    fun insert(tZxBlData: TZxBlData):Long

    /**
     * SQLite matches column names without regard to case, so MaximoBlStatus resolves to the
     * entity's maximoBlStatus. An unknown id updates nothing.
     */
    @Query("UPDATE TZxBlData SET  MaximoBlStatus = :maximoBlStatus,  MaximoBlStatusShow = :maximoBlStatusShow WHERE id = :id")
    fun updateZxBlDataToMaximo(id:String,maximoBlStatus:String,maximoBlStatusShow:String) //MAXIMO值更新

    @Query("UPDATE TZxBlData SET  SapBlStatus = :sapBlStatus,  SapBlStatusShow = :sapBlStatusShow WHERE id = :id")
    fun updateZxBlDataToSap(id:String,sapBlStatus:String,sapBlStatusShow:String) //SAP值更新


}
