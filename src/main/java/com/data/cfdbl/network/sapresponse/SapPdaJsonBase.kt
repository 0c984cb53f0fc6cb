package com.data.cfdbl.network.sapresponse

import com.google.gson.annotations.SerializedName

/**
 * Outer wrapper: Status and ErrMsg, plus the SAP result under Data, which is an empty object when
 * the key is absent.
 */
class SapPdaJsonBase {
    @SerializedName("Status")
    var Status: String = ""
    @SerializedName("ErrMsg")
    var ErrMsg: String = ""
    @SerializedName("Data")
    var Data: SapPdaDataResponse = SapPdaDataResponse()
}
