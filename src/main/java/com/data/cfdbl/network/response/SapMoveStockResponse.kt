package com.data.cfdbl.network.response

import com.google.gson.annotations.SerializedName

class SapMoveStockResponse : BaseResponse() {
    var TANUM: String ="";
    var SUBRC: String ="";
    @SerializedName("Message")
    var message: String ="";
}
