/*
 * An envelope whose Data holds SUBRC and Message strings, the names HttpWebServiceCallback reads
 * from Check_LoginResult XML.
 */
package com.data.cfdbl.network.response

import com.google.gson.annotations.SerializedName

class SapPdaResponse : BaseResponse() {
    @SerializedName("Data")
    var data: GetSapLoginData = GetSapLoginData()

    class GetSapLoginData {
        var SUBRC: String = ""
        @SerializedName("Message")
        var message: String = ""
    }
}
