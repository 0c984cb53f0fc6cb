/*
 * Exposes the applet's database to JavaScript. Each method takes a JSON string, decodes it into an
 * SqlQuery of SQL text and bound arguments, and runs it on the database opened by the owning
 * AppletFragment. The fragment is held weakly, so every call first checks that it is still alive
 * and that openDB gave a database, and returns an error result otherwise. Results are wrapped in
 * JSResult, except for execute, which returns JSNullResult.
 */
package com.tortezo.ydy.ui.applet.module

import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.ui.applet.JSErrorResult
import com.tortezo.ydy.ui.applet.JSModuleBase
import com.tortezo.ydy.ui.applet.JSNullResult
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.utils.Serializer

import java.lang.ref.WeakReference

class JSDb(appletFragment: WeakReference<AppletFragment>, appInfo: AppInfo) :
    JSModuleBase(appletFragment, appInfo) {

    /**
     * Decoded form of each call's JSON argument; args are passed with sql to the database call in
     * order.
     */
    data class SqlQuery(
        val sql: String,
        val args: List<Any?>
    )

    suspend fun queryList(data: String): JSResult {
        val f = appletFragment.get() ?: return JSErrorResult("applet fragment are released!")
        /**
         * A collected fragment and a null database both give the same error message.
         */
        val db = f.openDB() ?: return JSErrorResult("applet fragment are released!")
        val p = Serializer.fromJson(data, SqlQuery::class.java)
        return JSResult(db.queryList(p.sql, p.args))
    }

    suspend fun queryFirst(data: String): JSResult {
        val f = appletFragment.get() ?: return JSErrorResult("applet fragment are released!")
        val db = f.openDB() ?: return JSErrorResult("applet fragment are released!")
        val p = Serializer.fromJson(data, SqlQuery::class.java)
        return JSResult(db.queryFirst(p.sql, p.args))
    }

    suspend fun queryValue(data: String): JSResult {
        val f = appletFragment.get() ?: return JSErrorResult("applet fragment are released!")
        val db = f.openDB() ?: return JSErrorResult("applet fragment are released!")
        val p = Serializer.fromJson(data, SqlQuery::class.java)
        return JSResult(db.queryValue(p.sql, p.args))
    }

    suspend fun execute(data: String): JSResult {
        val f = appletFragment.get() ?: return JSErrorResult("applet fragment are released!")
        val db = f.openDB() ?: return JSErrorResult("applet fragment are released!")
        val p = Serializer.fromJson(data, SqlQuery::class.java)
        // Any outcome of execute is discarded; callers only learn that it returned.
        db.execute(p.sql, p.args)
        return JSNullResult()
    }

    suspend fun insert(data: String): JSResult {
        val f = appletFragment.get() ?: return JSErrorResult("applet fragment are released!")
        val db = f.openDB() ?: return JSErrorResult("applet fragment are released!")
        val p = Serializer.fromJson(data, SqlQuery::class.java)
        // Unlike execute, this passes the database's return value back to JavaScript.
        return JSResult(db.insert(p.sql, p.args))
    }

    suspend fun deleteOrUpdate(data: String): JSResult {
        val f = appletFragment.get() ?: return JSErrorResult("applet fragment are released!")
        val db = f.openDB() ?: return JSErrorResult("applet fragment are released!")
        val p = Serializer.fromJson(data, SqlQuery::class.java)
        return JSResult(db.deleteOrUpdate(p.sql, p.args))
    }
}
