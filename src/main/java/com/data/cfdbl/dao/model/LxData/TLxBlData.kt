/*
 * Describes one row of a Room table named after this class, also mapped to JSON by Gson. The
 * constructor's id is the primary key. Every other field is a mutable string defaulting to empty,
 * with a column named after the property and a JSON key set by SerializedName, such as wlbm for
 * "Wlbm".
 */
package com.data.cfdbl.dao.model.LxData

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Only id is in the data class constructor, so equals, hashCode and toString use id alone. Two
 * objects with the same id compare equal whatever their other fields hold.
 */
@Entity
data class TLxBlData(
    @PrimaryKey
    @SerializedName("id")
    val id: String
) {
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
    @SerializedName("MaximoBlStatus")
    var maximoBlStatus: String = ""

    @ColumnInfo
    @SerializedName("MaximoBlStatusShow")
    var maximoBlStatusShow: String = ""

    @ColumnInfo
    @SerializedName("SapBlStatus")
    var sapBlStatus: String = ""

    @ColumnInfo
    @SerializedName("SapBlStatusShow")
    var sapBlStatusShow: String = ""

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
