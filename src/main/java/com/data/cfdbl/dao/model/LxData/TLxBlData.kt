package com.data.cfdbl.dao.model.LxData

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Room names the table after the class, so renaming it or any property changes the schema and
 * needs a version bump.
 */
@Entity
data class TLxBlData(
    @PrimaryKey
    @SerializedName("id")
    val id: String
) {
    @ColumnInfo
    @SerializedName("BlrId")
    var BlrId: String = ""

    @ColumnInfo
    @SerializedName("CkId")
    var CkId: String = ""

    @ColumnInfo
    @SerializedName("Wlbm")
    var Wlbm: String = ""

    /**
     * Every column is TEXT, so SQL ordering compares strings: "10" sorts before "9".
     */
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
    @SerializedName("MaximoBlStatus")
    var MaximoBlStatus: String = ""

    @ColumnInfo
    @SerializedName("MaximoBlStatusShow")
    var MaximoBlStatusShow: String = ""

    @ColumnInfo
    @SerializedName("SapBlStatus")
    var SapBlStatus: String = ""

    @ColumnInfo
    @SerializedName("SapBlStatusShow")
    var SapBlStatusShow: String = ""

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
