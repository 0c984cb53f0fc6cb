/*
 * Room table T_Backup_Matter stores the same fields as BackupMatter plus a String id key, and rows
 * are written through TBackupMatterDao.insert. Because the Kotlin strings are non-null, Room
 * declares the columns NOT NULL, and the empty-string defaults fill any field left unset.
 */
package com.data.cfdbl.dao.model.Matter

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * 类的描述：备用料表
 */
@Entity(tableName = "T_Backup_Matter")
data class TBackupMatter(@PrimaryKey @SerializedName("id") val id: String) {
    @ColumnInfo
    @SerializedName("matterNum")
    var matterNum: String=""
    @ColumnInfo
    @SerializedName("orderUnit")
    var orderUnit: String=""
    @ColumnInfo
    @SerializedName("jgpc")
    var jgpc: String=""
    @ColumnInfo
    @SerializedName("sapStore")
    var sapStore: String=""
    @ColumnInfo
    @SerializedName("storeType")
    var storeType: String=""
    @ColumnInfo
    @SerializedName("storeLocation")
    var storeLocation: String=""
    @ColumnInfo
    @SerializedName("quantity")
    var quantity: String=""
    @ColumnInfo
    @SerializedName("personId")
    var personId: String=""
}
