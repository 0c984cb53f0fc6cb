/*
 * Covers two cases: a refused login against the in-process server, and a bare JDK HttpServer on a
 * free port that answers every request with 503. In the first case, both the bridge's http.fetch
 * and Api.auth surface the server's status and message. In the second, the crash-report upload,
 * the splash query and the upgrade info each fail, and the app still opens its login page.
 */
package com.tortezo.ydy.api

import com.sun.net.httpserver.HttpServer
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.api.module.AccessTicketQuery
import com.tortezo.ydy.app
import com.tortezo.ydy.utils.AppError
import com.tortezo.ydy.utils.Http
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Errors from the platform server reach the page and the caller with the server's message; the app still starts. */
@RunWith(RobolectricTestRunner::class)
class PlatformErrorTest {
    @Test
    fun refusedLoginAndTicket() {
        val server = PlatformStart.serve()
        try {
            // Cleared so that no cookie from an earlier login in the same JVM can let the ticket
            // request through.
            Http.clearCookies()
            val page = YdyStart.appletFragments(PlatformStart.launch().get().supportFragmentManager).single()
            val answer = PlatformStart.call(page, "http.fetch", "{\"url\":\"app/auth/login\",\"method\":\"POST\"," +
                "\"contentType\":\"application/json\",\"body\":\"{\\\"account\\\":\\\"admin\\\",\\\"password\\\":\\\"x\\\"}\"}")
            // The error text starts with the status 401 and contains the server's message.
            assertTrue(answer, answer.startsWith("{\"error\":\"401") && answer.contains("invalid account or password"))
            assertTrue(Http.getAllCookies(java.net.URI(app.config.baseURL)).none { it.name == "app_token" })

            // getAccessTicket throws instead of returning. If nothing is thrown, the cast of null
            // fails the test.
            val refused = runCatching { runBlocking { Api.auth.getAccessTicket(AccessTicketQuery()) } }.exceptionOrNull() as ApiException
            assertEquals(401, refused.code)
            assertEquals("not logged in", refused.message)
        } finally {
            server.stop()
        }
    }

    @Test
    fun serverInTrouble() {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A response length of -1 sends the headers with no response body.
        http.createContext("/") { ex -> ex.sendResponseHeaders(503, -1); ex.close() }
        http.start()
        try {
            PlatformStart.pointAt("http://127.0.0.1:${http.address.port}/")
            val log = app.filesDir.resolve("logs/crash-report-1.log").apply { parentFile!!.mkdirs(); writeText("{}") }
            // Resets the once-per-process flag so the upload is attempted again; after the 503 the
            // report file must still be on disk.
            AppError::class.java.getDeclaredField("crashReportUploaded").apply { isAccessible = true }.setBoolean(null, false)
            runBlocking { AppError.uploadCrashReport() }
            assertTrue(log.exists())

            val activity = YdyStart.launch().get()
            assertEquals(listOf("tortezo-app://hyydy-login-mu-nvc/login.html"), YdyStart.loadedPages(activity.window.decorView))
            assertNull(app.config.splashInfo)
            val page = YdyStart.appletFragments(activity.supportFragmentManager).single()
            assertEquals("{}", PlatformStart.call(page, "app.getUpgradeInfo", "null"))
        } finally {
            http.stop(0)
        }
    }
}
