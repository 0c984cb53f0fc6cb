/*
 * The Data payload for MaximoJsonBase, holding GetStatus and GetReturn as strings that stay empty
 * when their keys are absent from the JSON.
 */
package com.data.cfdbl.network.maximoresponse

import com.google.gson.annotations.SerializedName

class MaximoStrDataResponse {
    @SerializedName("GetStatus")
    @JvmField var getStatus: String = ""

    @SerializedName("GetReturn")
    @JvmField var getReturn: String = ""

    fun getGetStatus() = getStatus
    fun setGetStatus(getStatus: String) { this.getStatus = getStatus }
    fun getGetReturn() = getReturn
    fun setGetReturn(getReturn: String) { this.getReturn = getReturn }

}
