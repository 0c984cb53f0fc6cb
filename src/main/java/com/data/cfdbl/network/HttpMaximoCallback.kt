/*
 * Parses a SOAP reply as XML and takes the text of its first <return> element, then picks one of
 * two paths: matterQuery reads it as JSON, and status splits it on "|" and builds a
 * Status/ErrMsg/Data JSON. Both paths end in onResponseSuccess with the text parsed into data, or
 * in onResponseFail with a BaseResponse. Exceptions become onFailure, and onFinish runs last after
 * every reply or error.
 */
package com.data.cfdbl.network

import android.util.Log
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.data.cfdbl.network.maximoresponse.MaximoJsonBase
import com.data.cfdbl.network.maximoresponse.MaximoStrDataResponse
import com.data.cfdbl.network.response.BaseResponse
import com.data.cfdbl.network.response.MaximoMatterQueryResponse
import com.google.gson.Gson
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource

/**
 * Turns the Maximo MIF (CUSTMAXIMOMATTERIF) replies into T. Each reply carries its answer in the
 * <return> of its <custmaximomatterif...Response>: for MatterQuery a JSON MaximoMatterQueryResponse
 * (code "0" is success), for ReadUser, Login, BackupMatter and ReturnMatter a "|"-separated string
 * whose first field is the status ("1" is success), wrapped as Status/ErrMsg/Data like the PDA
 * replies in HttpSapPdaCallback.
 */
open class HttpMaximoCallback<T>(var data: Class<T>) : StringRequestListener {
    var onStart: (() -> Unit)? = null
    var onFinish: (() -> Unit)? = null
    var onResponseSuccess: ((T) -> Unit)? = null
    var onResponseFail: ((BaseResponse) -> Unit)? = null
    var onFailure: ((ANError) -> Unit)? = null

    /**
     * These setters are renamed on the JVM because each property already has a setter of the same
     * name taking the same function type, and the two would clash.
     */
    @JvmName("onResponseSuccessSet")
    fun setOnResponseSuccess(f: (T) -> Unit) { onResponseSuccess = f }
    @JvmName("onResponseFailSet")
    fun setOnResponseFail(f: (BaseResponse) -> Unit) { onResponseFail = f }
    @JvmName("onFailureSet")
    fun setOnFailure(f: (ANError) -> Unit) { onFailure = f }

    override fun onResponse(response: String?) {
        try {
            response?.let {
                val xmlDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(InputSource(ByteArrayInputStream(it.toByteArray(Charsets.UTF_8))))
                val strReturn = xmlDoc.getElementsByTagName("return").item(0)?.textContent ?: ""
                // A reply naming MatterQueryResponse after its first character takes the JSON
                // path. Every other reply is read as a status string, including one with no
                // <return>, whose text is then empty.
                if (it.indexOf("MatterQueryResponse") > 0) matterQuery(strReturn) else status(strReturn)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            onFailure?.let { it(ANError(ex.localizedMessage)) }
        }
        onFinish?.let { it() }
    }

    override fun onError(anError: ANError?) {
        anError?.printStackTrace()
        // The error is handed on as received, even when it is null
        @Suppress("UNCHECKED_CAST")
        val failure = onFailure as ((ANError?) -> Unit)?
        failure?.let { it(anError) }
        onFinish?.let { it() }
    }

    fun matterQuery(strReturn: String) {
        val gson = Gson()
        val maximoResponse = gson.fromJson(strReturn, MaximoMatterQueryResponse::class.java)
        if (maximoResponse.code == "0") {
            @Suppress("UNCHECKED_CAST")
            onResponseSuccess?.let { it(gson.fromJson(strReturn, data) as T) }
        } else {
            val baseResponse = BaseResponse()
            baseResponse.setErrMsg(maximoResponse.errMes)
            onResponseFail?.let { it(baseResponse) }
        }
    }

    fun status(strReturn: String) {
        val gson = Gson()
        val baseJson = MaximoJsonBase()
        val maximoInfo = MaximoStrDataResponse()
        // The status is the text before the first "|": "1|ok" gives "1", and an empty return gives
        // "", which counts as a failure.
        val status = strReturn.split("|")[0]
        maximoInfo.setGetReturn(strReturn)
        maximoInfo.setGetStatus(status)
        baseJson.setStatus(if (status == "1") "1" else "0")
        // On failure the whole return string becomes the message, so "0|no user" keeps its status
        // prefix.
        baseJson.setErrMsg(if (status == "1") "" else strReturn)
        baseJson.setData(maximoInfo)
        val jsonObject = gson.toJson(baseJson)
        Log.d("xmlToJson", jsonObject)

        // Success is judged by BaseResponse.isSuccess on the built JSON. The same JSON is also
        // parsed into data, so data must fit the Status/ErrMsg/Data shape.
        val baseResponse = gson.fromJson(jsonObject, BaseResponse::class.java)
        if (baseResponse.isSuccess()) {
            @Suppress("UNCHECKED_CAST")
            onResponseSuccess?.let { it(gson.fromJson(jsonObject, data) as T) }
        } else {
            onResponseFail?.let { it(baseResponse) }
        }
    }
}
