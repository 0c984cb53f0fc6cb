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
    var BlrId:String = ""

    @SerializedName("CkId")
    var CkId:String = ""

    @SerializedName("Wlbm")
    var Wlbm:String = ""

    @SerializedName("Sl")
    var Sl:String = ""

    @SerializedName("Dw")
    var Dw:String = ""

    @SerializedName("Cwlx")
    var Cwlx:String = ""

    @SerializedName("Cwbm")
    var Cwbm:String = ""

    /**
     * Stored as text; queryTop sorts it as a string, so only a fixed-width format sorts by time.
     */
    @SerializedName("CreateTime")
    var CreateTime:String = ""

    /**
     * '0' marks a row not yet synced; the DAO queries match that exact string.
     */
    @SerializedName("MaximoBlStatus")
    var MaximoBlStatus:String = ""

    @SerializedName("MaximoBlStatusShow")
    var MaximoBlStatusShow:String = ""

    /**
     * '0' marks a row not yet synced to SAP, matched as an exact string.
     */
    @SerializedName("SapBlStatus")
    var SapBlStatus:String = ""

    @SerializedName("SapBlStatusShow")
    var SapBlStatusShow:String = ""

    @SerializedName("Bz")
    var Bz:String = ""

    @SerializedName("BzA")
    var BzA:String = ""

    @SerializedName("BzB")
    var BzB:String = ""

    @SerializedName("BzC")
    var BzC:String = ""

}
