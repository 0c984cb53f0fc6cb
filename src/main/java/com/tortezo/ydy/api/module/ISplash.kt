/*
 * Retrofit endpoints of the splash screen. query answers a nullable Splash for the app and an
 * optional version, and downloadImage fetches one image by version and file id.
 */
package com.tortezo.ydy.api.module

import com.tortezo.ydy.ui.splash.Splash
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ISplash {
    @GET("app/splash/query")
    suspend fun query(@Query("appId") appId: String, @Query("version") version: Int?): Splash?

    @GET("app/splash/image/{version}/{fileId}")
    suspend fun downloadImage(@Path("version") version: Int, @Path("fileId") fileId: String): ResponseBody
}
