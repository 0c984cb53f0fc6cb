/*
 * Plain Gson model that holds one material record as strings, with quantity kept as text rather
 * than a number. Keys missing from the JSON keep their empty-string default, because the class has
 * a no-argument constructor.
 */
package com.data.cfdbl.dao.model.Matter

import com.google.gson.annotations.SerializedName

/**
 * 类的描述：原料实体类
 */
class BackupMatter {
    @SerializedName("matterNum")
    var matterNum: String = ""

    @SerializedName("orderUnit")
    var orderUnit: String = ""

    @SerializedName("jgpc")
    var jgpc: String = ""

    @SerializedName("sapStore")
    var sapStore: String = ""

    @SerializedName("storeType")
    var storeType: String = ""

    @SerializedName("storeLocation")
    var storeLocation: String = ""

    @SerializedName("quantity")
    var quantity: String = ""

    @SerializedName("personId")
    var personId: String = ""

}
