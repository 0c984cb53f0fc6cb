package com.data.cfdbl.network.response

import com.data.cfdbl.dao.model.SapStock.SapStock
import com.google.gson.annotations.SerializedName

class SapStockResponse : BaseResponse() {
    @SerializedName("Data")
    var data: List<SapStock> = ArrayList<SapStock>();
}
