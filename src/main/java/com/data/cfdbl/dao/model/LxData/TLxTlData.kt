/*
 * Describes one row of a Room table named after this class, also mapped to JSON by Gson. The
 * constructor's id is the primary key. The remaining fields, including wlId and the Tl status
 * pairs, are mutable strings defaulting to empty. Each has a column named after the property and a
 * JSON key set by SerializedName.
 */
package com.data.cfdbl.dao.model.LxData

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Only id sits in the data class constructor, so equals, hashCode, toString and copy's compared
 * state depend on id alone. Rows with the same id but different wlId count as equal.
 */
@Entity
data class TLxTlData(
    @PrimaryKey
    @SerializedName("id")
    val id: String
) {
    @ColumnInfo
    @SerializedName("WlId")
    var wlId: String = ""

    @ColumnInfo
    @SerializedName("BlrId")
    var blrId: String = ""

    @ColumnInfo
    @SerializedName("CkId")
    var ckId: String = ""

    @ColumnInfo
    @SerializedName("Wlbm")
    var wlbm: String = ""

    @ColumnInfo
    @SerializedName("Sl")
    var sl: String = ""

    @ColumnInfo
    @SerializedName("Dw")
    var dw: String = ""

    @ColumnInfo
    @SerializedName("Cwlx")
    var cwlx: String = ""

    @ColumnInfo
    @SerializedName("Cwbm")
    var cwbm: String = ""

    @ColumnInfo
    @SerializedName("CreateTime")
    var createTime: String = ""

    @ColumnInfo
    @SerializedName("MaximoTlStatus")
    var maximoTlStatus: String = ""

    @ColumnInfo
    @SerializedName("MaximoTlStatusShow")
    var maximoTlStatusShow: String = ""

    @ColumnInfo
    @SerializedName("SapTlStatus")
    var sapTlStatus: String = ""

    @ColumnInfo
    @SerializedName("SapTlStatusShow")
    var sapTlStatusShow: String = ""

    @ColumnInfo
    @SerializedName("Bz")
    var bz: String = ""

    @ColumnInfo
    @SerializedName("BzA")
    var bzA: String = ""

    @ColumnInfo
    @SerializedName("BzB")
    var bzB: String = ""

    @ColumnInfo
    @SerializedName("BzC")
    var bzC: String = ""
}
