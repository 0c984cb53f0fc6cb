package com.tortezo.ydy.api.module

import okhttp3.ResponseBody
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

/** The newer version of the applet, or null when there is none (empty body or 404). */
suspend fun IApplet.query(appId: String, currentVersion: String?): String? {
    val response = queryVersion(appId, currentVersion)
    return if (response.isSuccessful) response.body()?.string()?.trim()?.ifEmpty { null } else null
}

/** The applet's zip of the given version. */
suspend fun IApplet.download(appId: String, version: String): Response<ResponseBody> = downloadVersion(appId, version)
