/*
 * Room DAO over TLxBlData, where each row has two status columns, custom and custom_sap, compared
 * as the text values '0', '1' and '2'. Rows are inserted, filtered by those statuses, updated one
 * column at a time by id, and deleted by id.
 */
package com.data.cfdbl.dao.model.Matter

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.data.cfdbl.dao.model.LxData.TLxBlData

/**
 * 类的描述：离线上料登记表格
 */
@Dao
interface TLxBlDataDao {
    @Insert
    fun insert(tLxBlData: TLxBlData):Long

    @Query("DELETE FROM TLxBlData  WHERE id = :id")
    fun deleteLxblDataByid(id: String)

    @Query("SELECT * FROM TLxBlData")
    fun queryAll():   List<TLxBlData>
    @Query("SELECT * FROM TLxBlData  WHERE custom_sap = '0' OR custom_sap ='2' ")
    fun queryAllNoTjSap():   List<TLxBlData>
    @Query("SELECT * FROM TLxBlData  WHERE custom = '0' OR custom ='2' ")
    fun queryAllNoTj():   List<TLxBlData>
    /**
     * A row needs both columns set to '1'. For example, custom '1' with custom_sap '2' appears
     * only in queryAllNoTjSap.
     */
    @Query("SELECT * FROM TLxBlData  WHERE custom_sap = '1' AND custom = '1'")
    fun queryAllTjSucess():   List<TLxBlData>
    @Query("SELECT * FROM TLxBlData")
    fun queryTop():List<TLxBlData>

    @Query("UPDATE TLxBlData  SET custom=:maximoBlStatus WHERE id=:id")
    fun updateLxBlDataToMaximo(id: String, maximoBlStatus: String, maximoBlStatusShow: String)

    @Query("UPDATE TLxBlData  SET custom_sap=:sapBlStatus WHERE id=:id")
    fun updateLxBlDataToSap(id: String, sapBlStatus: String, sapBlStatusShow: String)

}
