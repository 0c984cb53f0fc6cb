/*
 * A standalone shape outside BaseResponse, read from the lower-case keys code, errMes and data;
 * data lists Matter records and stays empty when absent.
 */
package com.data.cfdbl.network.response

import com.data.cfdbl.dao.model.Matter.Matter
import com.google.gson.annotations.SerializedName

class MaximoMatterQueryResponse {
    @SerializedName("code")
    var code: String ="";

    @SerializedName("errMes")
    var errMes: String ="";

    @SerializedName("data")
    var data: ArrayList<Matter> = ArrayList<Matter>();

}
