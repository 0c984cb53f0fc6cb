/*
 * A flat move-stock result in which TANUM, SUBRC and Message sit beside Status and ErrMsg instead
 * of under Data. TANUM and SUBRC use their field names as JSON keys, and subrc and sUBRC are
 * read-only aliases of SUBRC.
 */
package com.data.cfdbl.network.response

import com.google.gson.annotations.SerializedName

class SapMoveStockResponse : BaseResponse() {
    @JvmField var TANUM: String ="";
    @JvmField var SUBRC: String ="";
    @SerializedName("Message")
    @JvmField var message: String ="";

    fun getTANUM() = TANUM
    fun setTANUM(TANUM: String) { this.TANUM = TANUM }
    fun getSUBRC() = SUBRC
    fun setSUBRC(SUBRC: String) { this.SUBRC = SUBRC }
    fun getMessage() = message
    fun setMessage(message: String) { this.message = message }
    val subrc: String get() = SUBRC
    val sUBRC: String @JvmName("sUBRC") get() = SUBRC
}
