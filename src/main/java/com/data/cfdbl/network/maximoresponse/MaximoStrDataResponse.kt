package com.data.cfdbl.network.maximoresponse

import com.google.gson.annotations.SerializedName

class MaximoStrDataResponse {
    @SerializedName("GetStatus")
    var getStatus: String = ""

    @SerializedName("GetReturn")
    var getReturn: String = ""

}
