/*
 * Room entity for the local user table: one row per string id, with two string columns that
 * default to empty. Gson reads the columns from the keys UserID and UserCK.
 */
package com.data.cfdbl.dao.model.User

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

//本地 用户表
@Entity(tableName = "TUserCk")
data class TUserCk(
    @PrimaryKey()
    @SerializedName("id")
    val id:String
){
    @SerializedName("UserID")
    var userID:String = ""

    @SerializedName("UserCK")
    var userCK:String = ""
}
