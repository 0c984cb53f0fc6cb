/*
 * Performs process-wide setup at startup. onCreate initialises MyToast, builds the Dagger
 * component into the static appDagger, and initialises AndroidNetworking with an OkHttp client
 * that has 60-second read, write and connect timeouts and an HTTP logging interceptor set to log
 * nothing. The companion init repeats the same three steps against any Context it is given, and it
 * replaces appDagger with a new component.
 */
package com.data.cfdbl

import android.app.Application
import android.content.Context

import com.androidnetworking.AndroidNetworking
import com.data.cfdbl.utils.MyToast

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class DataAsyncApplication: Application() {
    private val debug = true
    companion object{
        /**
         * lateinit, so any inject call made before setDagger or init has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appDagger: ApplicationComponent
        fun init(context: Context) {
            MyToast.init(context)
            appDagger = DaggerApplicationComponent.builder()
                .applicationModel(ApplicationModel(context))
                .build()
            val toBuilder = OkHttpClient.Builder()
            toBuilder.readTimeout(60, TimeUnit.SECONDS) //设置读取超时时间
            toBuilder.writeTimeout(60, TimeUnit.SECONDS) //设置写的超时时间
            toBuilder.connectTimeout(60, TimeUnit.SECONDS) //设置连接超时时间
            //在这里描述新增的拦截器
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // At Level.NONE the interceptor is attached but logs nothing; raise the level here to
            // see request traffic.
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            toBuilder.addInterceptor(httpLoggingInterceptor)
            AndroidNetworking.initialize(context, toBuilder.build())
        }
    }

    override fun onCreate() {
        super.onCreate()

        setUpInit()

        setDaoInit()

        // The component must be built before any activity or worker calls appDagger.inject.
        setDagger()

        setNetWork()
    }

    private fun setNetWork() {
        val toBuilder = OkHttpClient.Builder()
        toBuilder.readTimeout(60, TimeUnit.SECONDS) //设置读取超时时间
        toBuilder.writeTimeout(60, TimeUnit.SECONDS) //设置写的超时时间
        toBuilder.connectTimeout(60, TimeUnit.SECONDS) //设置连接超时时间
        //在这里描述新增的拦截器
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        toBuilder.addInterceptor(httpLoggingInterceptor)
        AndroidNetworking.initialize(this, toBuilder.build())
    }

    private fun setDaoInit() {

    }


    private fun setDagger() {
        appDagger = DaggerApplicationComponent.builder()
            .applicationModel(ApplicationModel(this))
            .build()
    }

    private fun setUpInit() {
        MyToast.init(this)
    }
}
