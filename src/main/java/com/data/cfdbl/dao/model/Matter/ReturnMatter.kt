/*
 * Gson model for a return entry: which material, how much as text, and which person.
 */
package com.data.cfdbl.dao.model.Matter

import com.google.gson.annotations.SerializedName

/**
 * 类的描述：退料登记页面用到的退料实体类
 */
class ReturnMatter {
    @SerializedName("matterId")
    var matterId: String = ""
    @SerializedName("orderQty")
    var orderQty: String = ""
    @SerializedName("personId")
    var personId: String = ""
}
