/*
 * Room entity for TLxckpz, read from JSON by Gson. As a data class with only id in its
 * constructor, equals and hashCode compare id alone and ignore the body fields.
 */
package com.data.cfdbl.dao.model.LxData

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * 类的描述：离线存放信息表
 */
@Entity(tableName = "TLxckpz")
data class TLxckpz(@PrimaryKey @SerializedName("id") val id: String) {
    @ColumnInfo
    @SerializedName("Gsh")
    var gsh: String=""
    @ColumnInfo
    @SerializedName("Gch")
    var gch: String=""
    @ColumnInfo
    @SerializedName("Kcdd")
    var kcdd: String=""
    @ColumnInfo
    @SerializedName("Ckh")
    var ckh: String=""
}
