/*
 * An envelope whose Data holds version and appurl, read from JSON keys with those exact names.
 */
package com.data.cfdbl.network.response

import com.google.gson.annotations.SerializedName

class AppVersionResponse : BaseResponse() {
    @SerializedName("Data")
    var data: AppVersionData = AppVersionData()

    class AppVersionData {

        var version: String ="";
        var appurl:String="";
    }
}
