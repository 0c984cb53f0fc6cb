package com.tortezo.ydy.api.module

import com.tortezo.ydy.api.ApiException
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming

interface IApplet {
    @GET("app/applet/query")
    suspend fun queryVersion(@Query("appId") appId: String, @Query("version") version: String?): Response<ResponseBody>

    @Streaming
    @GET("app/applet/download")
    suspend fun downloadVersion(@Query("appId") appId: String, @Query("version") version: String): Response<ResponseBody>
}

/** The newer version of the applet, or null when there is none (empty body); an error answer (404: none) throws ApiException. */
suspend fun IApplet.query(appId: String, currentVersion: String?): String? {
    val response = queryVersion(appId, currentVersion)
    if (!response.isSuccessful) throw ApiException.from(HttpException(response))
    return response.body()?.string()?.trim()?.ifEmpty { null }
}

/** The applet's zip of the given version. */
suspend fun IApplet.download(appId: String, version: String): Response<ResponseBody> = downloadVersion(appId, version)
