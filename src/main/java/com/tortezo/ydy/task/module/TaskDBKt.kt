/*
 * Exposes an app database to JavaScript tasks running in V8. createTaskDB builds a "db" object
 * whose functions each take an SQL string plus bind arguments, run the matching DB call
 * synchronously, and convert the result back to a JS value. All six functions share one database
 * handle, which is opened for the environment's app id.
 */
package com.tortezo.ydy.task.module

import com.tortezo.ydy.model.openAppDB
import com.tortezo.ydy.task.JSTask
import com.tortezo.ydy.task.JSTaskUtils
import com.tortezo.ydy.task.addAny
import com.tortezo.ydy.utils.DB
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Function
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value
import kotlinx.coroutines.runBlocking

/**
 * The first argument must be a JS string holding the SQL, and any later arguments become bind
 * values in order; for example ("SELECT ?", 5) gives args [5]. A missing or non-string first
 * argument throws a RuntimeException.
 */
private fun getDBQuery(parameters: V8Array): DBQuery {
    if (parameters.length() < 1) {
        throw RuntimeException("Invalid parameter")
    }
    val type = parameters.getType(0)
    if (type != V8Value.STRING) {
        throw RuntimeException("Invalid parameter")
    }
    val sql = parameters.getString(0)
    val args = mutableListOf<Any?>()
    for (i in 1 until parameters.length()) {
        args.add(JSTaskUtils.fromJSValue(parameters.get(i)))
    }
    return DBQuery(sql, args)
}

fun JSTask.Companion.createTaskDB(env: JSTask.V8Env, parent: V8Object) {
    val v8 = env.v8
    val db = V8Object(v8)
    // Opened on first use; closed together with the environment.
    val dbLazy by lazy {
        // runBlocking is needed because V8 callbacks are synchronous, so the calling script waits
        // until the open finishes.
        val db = runBlocking {
            DB.openAppDB(env.appInfo.id)
        }
        // Registration only happens if a script actually calls one of the functions, so an unused
        // db never opens.
        env.closeableSet.add(db)
        db
    }
    db.add("queryList", V8Function(env.v8) { _: V8Object?, parameters: V8Array ->
        val query = getDBQuery(parameters)
        val result = runBlocking {
            dbLazy.queryList(query.sql, query.args)
        }
        JSTaskUtils.toJSValue(v8, result)
    })
    db.add("queryFirst", V8Function(env.v8) { _: V8Object?, parameters: V8Array ->
        val query = getDBQuery(parameters)
        val result = runBlocking {
            dbLazy.queryFirst(query.sql, query.args)
        }
        JSTaskUtils.toJSValue(v8, result)
    })
    db.add("queryValue", V8Function(env.v8) { _: V8Object?, parameters: V8Array ->
        val query = getDBQuery(parameters)
        val result = runBlocking {
            dbLazy.queryValue(query.sql, query.args)
        }
        JSTaskUtils.toJSValue(v8, result)
    })
    db.add("insert", V8Function(env.v8) { _: V8Object?, parameters: V8Array ->
        val query = getDBQuery(parameters)
        val result = runBlocking {
            dbLazy.insert(query.sql, query.args)
        }
        JSTaskUtils.toJSValue(v8, result)
    })
    db.add("deleteOrUpdate", V8Function(env.v8) { _: V8Object?, parameters: V8Array ->
        val query = getDBQuery(parameters)
        val result = runBlocking {
            dbLazy.deleteOrUpdate(query.sql, query.args)
        }
        JSTaskUtils.toJSValue(v8, result)
    })
    db.add("execute", V8Function(env.v8) { _: V8Object?, parameters: V8Array ->
        val query = getDBQuery(parameters)
        runBlocking {
            dbLazy.execute(query.sql, query.args)
        }
        // Scripts get undefined from execute, whatever the statement does.
        V8.getUndefined()
    })
    // Scripts reach these functions as parent.db.
    parent.addAny("db", db)
}
