/*
 * Exposes the app's API service interfaces as properties, each resolved through an APIFactory for
 * the base URL currently set in app.config.
 */
package com.tortezo.ydy.api

import com.tortezo.ydy.app
import com.tortezo.ydy.api.module.IApplet
import com.tortezo.ydy.api.module.IAuth
import com.tortezo.ydy.api.module.ICommon
import com.tortezo.ydy.api.module.ISplash
import com.tortezo.ydy.api.module.IUpdate
import java.util.concurrent.ConcurrentHashMap

object Api {
    private val factories = ConcurrentHashMap<String, APIFactory>()

    /**
     * Lock-free lookup first; the synchronized re-check lets only one factory be created per base
     * URL when threads race, and factories for earlier base URLs stay in the map.
     */
    private fun getFactory(): APIFactory {
        fun create(): APIFactory {
            val factory = APIFactory(app.config.baseURL)
            factories[app.config.baseURL] = factory
            return factory
        }

        factories[app.config.baseURL]?.let {
            return it
        }

        synchronized(factories) {
            return factories[app.config.baseURL] ?: create()
        }
    }

    /**
     * Resolved on every access, so a changed base URL takes effect on the next call.
     */
    @JvmStatic
    val auth: IAuth
        get() = getFactory().create(IAuth::class.java)

    @JvmStatic
    val splash: ISplash
        get() = getFactory().create(ISplash::class.java)

    @JvmStatic
    val common: ICommon
        get() = getFactory().create(ICommon::class.java)

    @JvmStatic
    val applet: IApplet
        get() = getFactory().create(IApplet::class.java)

    @JvmStatic
    val update: IUpdate
        get() = getFactory().create(IUpdate::class.java)
}
