/*
 * An envelope whose Data object holds a single FilePath string, left empty when that key is
 * absent.
 */
package com.data.cfdbl.network.response

import com.google.gson.annotations.SerializedName

class StandardWorkImageResponse : BaseResponse() {
    @SerializedName("Data")
    var data: StandardWorkImageFileData = StandardWorkImageFileData()


    class StandardWorkImageFileData {
        @SerializedName("FilePath")
        var filePath: String =""

    }
}
