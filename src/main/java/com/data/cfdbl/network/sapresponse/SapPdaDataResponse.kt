/*
 * Gson-mapped result of a SAP operation, holding the SUBRC code and Message text as JvmField
 * fields with plain getters and setters.
 */
package com.data.cfdbl.network.sapresponse

import com.google.gson.annotations.SerializedName

class SapPdaDataResponse {
    //操作sap的返回信息
    @SerializedName("SUBRC")
    @JvmField var SUBRC: String = ""
    @SerializedName("Message")
    @JvmField var Message: String = ""

    fun getSUBRC() = SUBRC
    fun setSUBRC(SUBRC: String) { this.SUBRC = SUBRC }
    fun getMessage() = Message
    fun setMessage(message: String) { Message = message }

}
