/*
 * Room DAO for TZxTlData that mirrors TZxBlDataDao. Its pending lists match the Tl status columns
 * to '0', and inserts come singly or in a batch. A row can be deleted, or have one side's status
 * pair rewritten, by id.
 */
package com.data.cfdbl.dao.model.ZxData

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

//本地 装箱表
@Dao
interface TZxTlDataDao {

    @Query("select * from TZxTlData where MaximoTlStatus = '0' ") //Maximo 未同步数据
    fun queryNoMaximo(): List<TZxTlData>

    @Query("select * from TZxTlData where SapTlStatus = '0' ") //SAP 未同步数据
    fun queryNoSap(): List<TZxTlData>

    @Query("select * from TZxTlData where MaximoTlStatus = '0' and SapTlStatus = '0' ") //SAP 双端 未同步数据
    fun queryNoSapNoMaximo(): List<TZxTlData>

    /**
     * The default ABORT strategy applies, so a single duplicate id fails the whole list.
     */
    @Insert  //批量插入
    fun insertAll(listTZxTlData: List<TZxTlData>)

    @Query("select * from TZxTlData order by CreateTime desc limit 10") // 按时间降序 只取前十条数据
    fun queryTop(): List<TZxTlData>

    @Query("select * from TZxTlData") // 查询所有
    fun queryAll(): List<TZxTlData>

    @Query("delete from TZxTlData where id = :id") //按 id 删除
    fun deleteZxTlDataByid(id:String)

    @Insert(onConflict = OnConflictStrategy.IGNORE) //冲突时忽略
    fun insert(tZxTlData: TZxTlData):Long

    /**
     * Sets the Maximo status and its display text in one statement, so the two stay consistent for
     * that id. If no row matches the id, nothing changes.
     */
    @Query("UPDATE TZxTlData SET  MaximoTlStatus = :maximoBlStatus,  MaximoTlStatusShow = :maximoBlStatusShow WHERE id = :id")
    fun updateZxTlDataToMaximo(id:String,maximoBlStatus:String,maximoBlStatusShow:String) //MAXIMO值更新

    @Query("UPDATE TZxTlData SET  SapTlStatus = :sapBlStatus,  SapTlStatusShow = :sapBlStatusShow WHERE id = :id")
    fun updateZxTlDataToSap(id:String,sapBlStatus:String,sapBlStatusShow:String) //SAP值更新


}
