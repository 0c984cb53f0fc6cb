/*
 * Retrofit endpoints of app updates. query answers a nullable UpdateInfo for the app, OS and
 * current version. download is @Streaming, so the package body is read as it is consumed instead
 * of being buffered whole.
 */
package com.tortezo.ydy.api.module

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming

interface IUpdate {
    @GET("app/update/query")
    suspend fun query(@Query("appId") appId: String, @Query("os") os: String, @Query("version") version: String): UpdateInfo?

    @Streaming
    @GET("app/update/download")
    suspend fun download(@Query("appId") appId: String, @Query("os") os: String, @Query("version") version: String): Response<ResponseBody>
}
