/*
 * Gson model for one material line with its order quantity, unit, storage place and batch. Every
 * value is a string, and keys absent from the JSON stay empty because Gson runs the no-argument
 * constructor.
 */
package com.data.cfdbl.dao.model.Matter

import com.google.gson.annotations.SerializedName

class Matter {

    @SerializedName("blhId")
    var blhId :String =""

    @SerializedName("jgPc")
    var jgPc :String= ""

    @SerializedName("matDes")
    var matDes:String = ""

    @SerializedName("matNum")
    var matNum:String = ""

    @SerializedName("orderqty")
    var orderqty: String = ""

    @SerializedName("orderunit")
    var orderunit: String = ""

    @SerializedName("sapStore")
    var sapStore: String = ""

    @SerializedName("storeLoc")
    var storeLoc: String = ""

    @SerializedName("storeType")
    var storeType: String = ""
}
