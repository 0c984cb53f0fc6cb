/*
 * Room entity for the TLxck table, also filled from JSON by Gson; only id is the key, so several
 * rows may share one Ckh value.
 */
package com.data.cfdbl.dao.model.LxData

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * 类的描述：离线存放信息表
 */
@Entity(tableName = "TLxck")
data class TLxck(@PrimaryKey @SerializedName("id") val id: String) {
    @ColumnInfo
    @SerializedName("Ckh")
    var ckh: String=""
    @ColumnInfo
    @SerializedName("Cwlx")
    var cwlx: String=""
    @ColumnInfo
    @SerializedName("Cwbm")
    var cwbm: String=""
}
