/*
 * Has the same code/errMes/data shape as MaximoMatterQueryResponse, outside BaseResponse; data
 * lists SapStock records and stays empty when absent.
 */
package com.data.cfdbl.network.response

import com.data.cfdbl.dao.model.SapStock.SapStock
import com.google.gson.annotations.SerializedName

class SapStockQueryResponse {
    @SerializedName("code")
    var code: String ="";

    @SerializedName("errMes")
    var errMes: String ="";

    @SerializedName("data")
    var data: ArrayList<SapStock> = ArrayList<SapStock>();

}
