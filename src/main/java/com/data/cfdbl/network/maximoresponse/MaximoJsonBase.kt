/*
 * A Gson envelope that maps the Status, ErrMsg and Data keys onto lower-case fields. Status is a
 * string here, unlike the Int in BaseResponse.
 */
package com.data.cfdbl.network.maximoresponse

import com.google.gson.annotations.SerializedName

class MaximoJsonBase {
    @SerializedName("Status")
    @JvmField var status: String = ""

    @SerializedName("ErrMsg")
    @JvmField var errMsg: String = ""

    @SerializedName("Data")
    @JvmField var data: MaximoStrDataResponse = MaximoStrDataResponse()

    fun setStatus(status: String) { this.status = status }
    fun setErrMsg(errMsg: String) { this.errMsg = errMsg }
    fun setData(data: MaximoStrDataResponse) { this.data = data }
}
