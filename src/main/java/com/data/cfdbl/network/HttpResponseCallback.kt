/*
 * Adapts an OkHttp Callback to lambda hooks. The body is read as a string and parsed once as
 * BaseResponse to test isSuccess. On success it is parsed again into the class given as data.
 * Transport errors and any exception thrown while reading or parsing both reach onFailure, and
 * onFinish runs after either path.
 */
package com.data.cfdbl.network

import com.data.cfdbl.network.response.BaseResponse
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class HttpResponseCallback<T>(var data: Class<T>): Callback {
    /**
     * Defaults to a no-op so both failure paths can call it without a null check, unlike the
     * nullable hooks below.
     */
    var onFailure: (call: Call, e: Exception) -> Unit = { _, _ -> }

    var onStart: (() -> Unit)? = null
    var onFinish: (() -> Unit)? = null
    var onResponseSuccess: ((T) -> Unit)? = null
    var onResponseFail: ((BaseResponse) -> Unit)? = null

    @Deprecated(
        message = "#onFailure"
    )
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()

        onFailure.invoke(call, e)

        onFinish?.invoke()
    }

    @Deprecated(
        message = "#onResponseSuccess / onResponseFail"
    )
    override fun onResponse(call: Call, response: Response) {
        try {
            val json: String? = response.body?.string()

            val gson = Gson()
            // A null or empty body makes Gson return null, so the isSuccess call throws and the
            // catch reports it through onFailure.
            val baseResponse = gson.fromJson(json, BaseResponse::class.java)
            if (baseResponse.isSuccess()) {
                val answer = gson.fromJson(json, data) as T
                onResponseSuccess?.invoke(answer)
            } else {
                onResponseFail?.invoke(baseResponse)
            }
        }
        catch (e: Exception) {
            e.printStackTrace()

            onFailure.invoke(call, e)
        }

        onFinish?.invoke()
    }
}
