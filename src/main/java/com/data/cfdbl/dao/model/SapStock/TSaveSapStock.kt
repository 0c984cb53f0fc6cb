/*
 * Room entity stored in table SaveSapStock, keyed by the string id passed to the constructor, with
 * every other column held in a body property that starts as the empty string. Each column name and
 * its Gson JSON key are the same text, so a stored row and its JSON form use the same field names.
 * It carries SaveSapStock's fields plus id, and TSaveSapStockDao writes it.
 */
package com.data.cfdbl.dao.model.SapStock

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Only id sits in the primary constructor, so the generated equals, hashCode, toString and copy
 * see id alone: two rows with id "a" but different QTY compare equal, and copy() returns an object
 * whose body fields are back to empty.
 */
@Entity(tableName = "SaveSapStock")
data class TSaveSapStock(
    @PrimaryKey
    @ColumnInfo(name = "id")
    @SerializedName("id")
    val id: String
) {
    /**
     * Body columns are var so Room can assign them after building the object from id when it reads
     * a row.
     */
    @ColumnInfo(name = "Head_UNAME")
    @SerializedName("Head_UNAME")
    var Head_UNAME: String = ""

    @ColumnInfo(name = "Head_LGNUM")
    @SerializedName("Head_LGNUM")
    var Head_LGNUM: String = ""

    @ColumnInfo(name = "Head_WERKS")
    @SerializedName("Head_WERKS")
    var Head_WERKS: String = ""

    @ColumnInfo(name = "Head_TXT01")
    @SerializedName("Head_TXT01")
    var Head_TXT01: String = ""

    @ColumnInfo(name = "LGORT")
    @SerializedName("LGORT")
    var LGORT: String = ""

    @ColumnInfo(name = "MATNR")
    @SerializedName("MATNR")
    var MATNR: String = ""

    @ColumnInfo(name = "QTY")
    @SerializedName("QTY")
    var QTY: String = ""

    @ColumnInfo(name = "UNIT")
    @SerializedName("UNIT")
    var UNIT: String = ""

    @ColumnInfo(name = "LGTYP")
    @SerializedName("LGTYP")
    var LGTYP: String = ""
    /**
     * The blank line below does not detach this annotation; it and SerializedName both still apply
     * to LGPLA.
     */
    @ColumnInfo(name = "LGPLA")

    @SerializedName("LGPLA")
    var LGPLA: String = ""

    @ColumnInfo(name = "NGTYP")
    @SerializedName("NGTYP")
    var NGTYP: String = ""

    @ColumnInfo(name = "NGPLA")
    @SerializedName("NGPLA")
    var NGPLA: String = ""

    @ColumnInfo(name = "CHARGE")
    @SerializedName("CHARGE")
    var CHARGE: String = ""

    @ColumnInfo(name = "TXT01")
    @SerializedName("TXT01")
    var TXT01: String = ""

    @ColumnInfo(name = "TXT02")
    @SerializedName("TXT02")
    var TXT02: String = ""

    @ColumnInfo(name = "TXT03")
    @SerializedName("TXT03")
    var TXT03: String = ""

    @ColumnInfo(name = "Blhh")
    @SerializedName("Blhh")
    var Blhh : String = ""

    @ColumnInfo(name = "MaximoBlrId")
    @SerializedName("MaximoBlrId")
    var MaximoBlrId : String = ""

    @ColumnInfo(name = "MaximoBlStatus")
    @SerializedName("MaximoBlStatus")
    var MaximoBlStatus : String = ""

    @ColumnInfo(name = "MaximoBlStatusShow")
    @SerializedName("MaximoBlStatusShow")
    var MaximoBlStatusShow : String = ""

    @ColumnInfo(name = "SapBlStatus")
    @SerializedName("SapBlStatus")
    var SapBlStatus : String = ""

    @ColumnInfo(name = "SapBlStatusShow")
    @SerializedName("SapBlStatusShow")
    var SapBlStatusShow : String = ""

    @ColumnInfo(name = "MaximoTlStatus")
    @SerializedName("MaximoTlStatus")
    var MaximoTlStatus : String = ""

    @ColumnInfo(name = "MaximoTlStatusShow")
    @SerializedName("MaximoTlStatusShow")
    var MaximoTlStatusShow : String = ""

    @ColumnInfo(name = "SapTlStatus")
    @SerializedName("SapTlStatus")
    var SapTlStatus : String = ""

    @ColumnInfo(name = "SapTlStatusShow")
    @SerializedName("SapTlStatusShow")
    var SapTlStatusShow : String = ""
}
