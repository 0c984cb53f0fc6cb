package com.tortezo.ydy.task

import android.database.sqlite.SQLiteDatabase
import com.sun.net.httpserver.HttpServer
import com.tortezo.ydy.model.Applet
import java.net.BindException
import java.net.InetSocketAddress
import java.util.Collections
import org.robolectric.shadows.ShadowLog

/**
 * The platform server as ocean-platform's sync task reaches it: YDY_SERVER_URL (127.0.0.1:18080)
 * answers app/nav/setting and keeps the addresses asked for. Also reads what the task left behind.
 */
object TaskServer {
    const val NAV_SETTING = """{"version":7,"apps":[{"type":"page","name":"Login","title":"Login","icon":"login",""" +
        """"appId":"hyydy-login-mu-nvc","page":"login.html","logout":true},{"type":"page","name":"Home","title":"Home",""" +
        """"icon":"home","appId":"ocean-platform","page":"index.html"},{"type":"page","name":"Mine","title":"Mine",""" +
        """"icon":"user","appId":"ocean-platform","page":"me.html"}],"showIndex":0}"""
    /**
     * This list is synchronized because the server's thread adds to it while test code counts it.
     */
    val hits: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private var server: HttpServer? = null

    fun start() {
        // Binding is retried every 500 ms while the port is taken, and the BindException is
        // rethrown once 120 s have passed.
        val end = System.currentTimeMillis() + 120_000
        while (server == null) {
            try {
                server = HttpServer.create(InetSocketAddress("127.0.0.1", 18080), 0)
            } catch (e: BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(500)
            }
        }
        server!!.createContext("/app/nav/setting") { ex ->
            hits.add(ex.requestURI.toString())
            val body = NAV_SETTING.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server!!.start()
    }

    fun stop() {
        server?.stop(0)
        // Clearing the field lets a later start bind a new server.
        server = null
    }

    /** The runs that ocean-platform's task logged in its applet database (of [dir]): event to HTTP code. */
    fun syncLog(dir: String = Applet.getAppDatabaseDir("ocean-platform")): List<Pair<String, Int>> {
        val path = "$dir/userdata.db"
        // A missing database file, or a missing sync_log table (caught below), gives an empty
        // list, so callers can poll this before the task has run.
        if (!java.io.File(path).exists()) return emptyList()
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            try {
                db.rawQuery("select event, code from sync_log", null).use { c ->
                    generateSequence { if (c.moveToNext()) c.getString(0) to c.getInt(1) else null }.toList()
                }
            } catch (e: android.database.sqlite.SQLiteException) {
                emptyList()
            }
        }
    }

    fun taskLogs(): List<String> = ShadowLog.getLogsForTag("YDYTask").map { it.msg }

    fun ydyLogs(): List<String> = ShadowLog.getLogsForTag("YDY").map { it.msg }
}
