package com.data.cfdbl.network.sapresponse

import com.google.gson.annotations.SerializedName

/**
 * Gson fills SUBRC and Message by the exact JSON keys; either field left out of the JSON stays an
 * empty string.
 */
class SapPdaDataResponse {
    //操作sap的返回信息
    @SerializedName("SUBRC")
    var SUBRC: String = ""
    @SerializedName("Message")
    var Message: String = ""

}
