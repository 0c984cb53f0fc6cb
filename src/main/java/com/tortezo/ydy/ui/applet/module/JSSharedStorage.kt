/*
 * Gives applet pages a key-value store kept as one JSON map in a single file whose path does not
 * depend on appInfo. Each method parses its argument into a Query and loads the whole map; get and
 * has answer from it, while set and remove change it and write it all back.
 */
package com.tortezo.ydy.ui.applet.module

import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.ui.applet.JSModuleBase
import com.tortezo.ydy.ui.applet.JSNullResult
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.utils.Serializer
import java.lang.ref.WeakReference

class JSSharedStorage(appletFragment: WeakReference<AppletFragment>, appInfo: AppInfo) :
    JSModuleBase(appletFragment, appInfo) {
    data class Query(val key: String, val value: Any?)


    /**
     * Rewrites the whole file; a failed write reaches the page as an error result.
     */
    suspend fun set(data: String): JSResult {
        val query = Serializer.fromJson(data, Query::class.java)
        val map = load()
        /**
         * A null value deletes the key, so {"key":"a","value":null} removes "a".
         */
        query.value?.let { map[query.key] = it } ?: map.remove(query.key)
        save(map)
        return JSNullResult()
    }

    suspend fun get(data: String): JSResult {
        val query = Serializer.fromJson(data, Query::class.java)
        val map = load()
        // A missing key returns a null result.
        return JSResult(map[query.key])
    }

    suspend fun has(data: String): JSResult {
        val query = Serializer.fromJson(data, Query::class.java)
        val map = load()
        return JSResult(map.keys.contains(query.key))
    }

    suspend fun remove(data: String): JSResult {
        val query = Serializer.fromJson(data, Query::class.java)
        val map = load()
        map.remove(query.key)
        save(map)
        return JSNullResult()
    }

}
