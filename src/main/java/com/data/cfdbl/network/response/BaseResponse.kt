package com.data.cfdbl.network.response

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    @SerializedName("Status")
    var status = 0

    @SerializedName("ErrMsg")
    var errMsg = ""

    val isSuccess: Boolean
        get() = status == 1
}
