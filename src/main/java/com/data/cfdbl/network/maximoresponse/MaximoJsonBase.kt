package com.data.cfdbl.network.maximoresponse

import com.google.gson.annotations.SerializedName

class MaximoJsonBase {
    @SerializedName("Status")
    var status: String = ""

    @SerializedName("ErrMsg")
    var errMsg: String = ""

    @SerializedName("Data")
    var data: MaximoStrDataResponse = MaximoStrDataResponse()
}
