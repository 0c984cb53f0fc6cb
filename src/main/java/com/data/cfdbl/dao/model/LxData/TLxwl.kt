/*
 * Room entity for TLxwl, keyed by id. Its Ckh and Wlbm values are matched together by the lookup
 * in TLxwlDao, and both default to an empty string.
 */
package com.data.cfdbl.dao.model.LxData

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * 类的描述：离线存放信息表
 */
@Entity(tableName = "TLxwl")
data class TLxwl(@PrimaryKey @SerializedName("id") val id: String) {
    @ColumnInfo
    @SerializedName("Ckh")
    var ckh: String=""
    @ColumnInfo
    @SerializedName("Wlbm")
    var wlbm: String=""
}
