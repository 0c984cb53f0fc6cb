package com.tortezo.ydy.api.module

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ICommon {
    @GET("app/nav/setting")
    suspend fun navSetting(@Query("appId") appId: String): NavSetting?

    @POST("app/crash/upload")
    suspend fun uploadCrashReport(@Body body: RequestBody)
}

/** The nav setting of the app, or null when the server has none. */
suspend fun ICommon.getNavSetting(appId: String): NavSetting? = navSetting(appId)
