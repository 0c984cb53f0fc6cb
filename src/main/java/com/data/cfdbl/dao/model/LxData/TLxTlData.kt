package com.data.cfdbl.dao.model.LxData

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes the JSON key, but the column name follows the property name, so a rename
 * still changes the schema.
 */
@Entity
data class TLxTlData(
    @PrimaryKey
    @SerializedName("id")
    val id: String
) {
    @ColumnInfo
    @SerializedName("WlId")
    var WlId: String = ""

    @ColumnInfo
    @SerializedName("BlrId")
    var BlrId: String = ""

    @ColumnInfo
    @SerializedName("CkId")
    var CkId: String = ""

    @ColumnInfo
    @SerializedName("Wlbm")
    var Wlbm: String = ""

    @ColumnInfo
    @SerializedName("Sl")
    var Sl: String = ""

    @ColumnInfo
    @SerializedName("Dw")
    var Dw: String = ""

    @ColumnInfo
    @SerializedName("Cwlx")
    var Cwlx: String = ""

    @ColumnInfo
    @SerializedName("Cwbm")
    var Cwbm: String = ""

    @ColumnInfo
    @SerializedName("CreateTime")
    var CreateTime: String = ""

    @ColumnInfo
    @SerializedName("MaximoTlStatus")
    var MaximoTlStatus: String = ""

    @ColumnInfo
    @SerializedName("MaximoTlStatusShow")
    var MaximoTlStatusShow: String = ""

    @ColumnInfo
    @SerializedName("SapTlStatus")
    var SapTlStatus: String = ""

    @ColumnInfo
    @SerializedName("SapTlStatusShow")
    var SapTlStatusShow: String = ""

    @ColumnInfo
    @SerializedName("Bz")
    var Bz: String = ""

    @ColumnInfo
    @SerializedName("BzA")
    var BzA: String = ""

    @ColumnInfo
    @SerializedName("BzB")
    var BzB: String = ""

    @ColumnInfo
    @SerializedName("BzC")
    var BzC: String = ""
}
