/*
 * Gson envelope for a SAP PDA reply, with Status and ErrMsg strings and a nested Data result that
 * starts as an empty SapPdaDataResponse; callers read the fields directly, since only setters
 * exist.
 */
package com.data.cfdbl.network.sapresponse

import com.google.gson.annotations.SerializedName

class SapPdaJsonBase {
    @SerializedName("Status")
    @JvmField var Status: String = ""
    @SerializedName("ErrMsg")
    @JvmField var ErrMsg: String = ""
    @SerializedName("Data")
    @JvmField var Data: SapPdaDataResponse = SapPdaDataResponse()

    fun setStatus(status: String) { Status = status }
    fun setErrMsg(errMsg: String) { ErrMsg = errMsg }
    fun setData(data: SapPdaDataResponse) { Data = data }
}
