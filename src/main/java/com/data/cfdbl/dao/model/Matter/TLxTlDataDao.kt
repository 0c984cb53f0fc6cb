/*
 * Room DAO for TLxTlData that matches the TLxBlData one. Each row carries custom and custom_sap
 * status text, the queries pick rows by '0', '1' or '2', and each update writes one of the two
 * columns for a single id.
 */
package com.data.cfdbl.dao.model.Matter

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.data.cfdbl.dao.model.LxData.TLxTlData

/**
 * 类的描述：离线退料登记表格
 */
@Dao
interface TLxTlDataDao {
    /**
     * A plain insert aborts on a duplicate id, and the Long it returns is the new SQLite rowid.
     */
    @Insert
    fun insert(tLxTlData: TLxTlData):Long

    @Query("DELETE FROM TLxTlData  WHERE id = :id")
    fun deleteLxTlDataByid(id: String)

    @Query("SELECT * FROM TLxTlData")
    fun queryAll():   List<TLxTlData>
    @Query("SELECT * FROM TLxTlData  WHERE custom_sap = '0' OR custom_sap ='2' ")
    fun queryAllNoTjSap():   List<TLxTlData>
    @Query("SELECT * FROM TLxTlData  WHERE custom = '0' OR custom ='2' ")
    fun queryAllNoTj():   List<TLxTlData>
    @Query("SELECT * FROM TLxTlData  WHERE custom_sap = '1' AND custom = '1'")
    fun queryAllTjSucess():   List<TLxTlData>
    @Query("SELECT * FROM TLxTlData")
    fun queryTop():List<TLxTlData>

    @Query("UPDATE TLxTlData  SET custom=:maximoTlStatus WHERE id=:id")
    fun updateLxTlDataToMaximo(id: String, maximoTlStatus: String, maximoTlStatusShow: String)

    @Query("UPDATE TLxTlData  SET custom_sap=:sapTlStatus WHERE id=:id")
    fun updateLxTlDataToSap(id: String, sapTlStatus: String, sapTlStatusShow: String)


}
