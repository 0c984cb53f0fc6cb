package com.data.cfdbl.network.response

import com.google.gson.annotations.SerializedName

class MaximoLoginResponse : BaseResponse() {
    @SerializedName("Data")
    var data: GetMaximoLoginData = GetMaximoLoginData()

    class GetMaximoLoginData {
        @SerializedName("GetStatus")
        var getStatus: String = ""
        @SerializedName("GetReturn")
        var getReturn: String = ""
    }
}
