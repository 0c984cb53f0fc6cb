/*
 * An envelope whose Data carries GetStatus and GetReturn strings, the same keys used by
 * MaximoStrDataResponse. Both default to empty strings when missing.
 */
package com.data.cfdbl.network.response

import com.google.gson.annotations.SerializedName

class MaximoLoginResponse : BaseResponse() {
    @SerializedName("Data")
    @JvmField var data: GetMaximoLoginData = GetMaximoLoginData()

    fun getData() = data

    class GetMaximoLoginData {
        @SerializedName("GetStatus")
        @JvmField var getStatus: String = ""
        @SerializedName("GetReturn")
        @JvmField var getReturn: String = ""

        fun getGetStatus() = getStatus
        fun getGetReturn() = getReturn
    }
}
