/*
 * An envelope whose Data is a list of SapStock records, which starts as an empty list when the
 * Data key is missing.
 */
package com.data.cfdbl.network.response

import com.data.cfdbl.dao.model.SapStock.SapStock
import com.google.gson.annotations.SerializedName

class SapStockResponse : BaseResponse() {
    @SerializedName("Data")
    @JvmField var data: MutableList<SapStock> = ArrayList<SapStock>();

    fun getData() = data
    fun setData(data: MutableList<SapStock>) { this.data = data }
}
