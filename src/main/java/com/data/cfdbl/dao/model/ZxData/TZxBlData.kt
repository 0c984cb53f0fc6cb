/*
 * Room entity for the local TZxBlData table, keyed by a string id, with every other column a
 * string that defaults to empty. Only id is a constructor property, so equals, hashCode and copy
 * compare and carry id alone. TZxBlDataDao reads the Maximo and SAP status pairs and CreateTime.
 */
package com.data.cfdbl.dao.model.ZxData

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

//本地 装箱表
@Entity(tableName = "TZxBlData")
data class TZxBlData(
    @PrimaryKey()
    @SerializedName("id")
    val id:String
){
    @SerializedName("BlrId")
    var blrId:String = ""

    @SerializedName("CkId")
    var ckId:String = ""

    @SerializedName("Wlbm")
    var wlbm:String = ""

    @SerializedName("Sl")
    var sl:String = ""

    @SerializedName("Dw")
    var dw:String = ""

    @SerializedName("Cwlx")
    var cwlx:String = ""

    @SerializedName("Cwbm")
    var cwbm:String = ""

    /**
     * Kept as text, so the DAO's newest-first sort compares strings; a fixed-width timestamp
     * format keeps that in time order.
     */
    @SerializedName("CreateTime")
    var createTime:String = ""

    /**
     * The DAO's pending queries match this with = '0', so any other value drops the row from them.
     */
    @SerializedName("MaximoBlStatus")
    var maximoBlStatus:String = ""

    @SerializedName("MaximoBlStatusShow")
    var maximoBlStatusShow:String = ""

    @SerializedName("SapBlStatus")
    var sapBlStatus:String = ""

    @SerializedName("SapBlStatusShow")
    var sapBlStatusShow:String = ""

    @SerializedName("Bz")
    var bz:String = ""

    @SerializedName("BzA")
    var bzA:String = ""

    @SerializedName("BzB")
    var bzB:String = ""

    @SerializedName("BzC")
    var bzC:String = ""

}
