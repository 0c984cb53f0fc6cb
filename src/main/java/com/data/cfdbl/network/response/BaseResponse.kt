/*
 * HttpWebServiceCallback first decodes every body as this Status/ErrMsg envelope; only status 1
 * counts as success, and a missing Status stays 0.
 */
package com.data.cfdbl.network.response

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    @SerializedName("Status")
    @JvmField var status = 0

    @SerializedName("ErrMsg")
    @JvmField var errMsg = ""

    fun isSuccess(): Boolean = status == 1

    fun getStatus() = status
    fun setStatus(status: Int) { this.status = status }
    fun getErrMsg() = errMsg
    fun setErrMsg(errMsg: String) { this.errMsg = errMsg }
}
