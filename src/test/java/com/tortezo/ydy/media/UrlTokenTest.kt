/*
 * Starts PlatformServer on port 18080 serving src/main/applets, then opens a website address
 * carrying three placeholders. With no session, openWebsite shows the failure toast and loads
 * nothing. After a login through Http.defaultClient, the same call loads the page, with each
 * placeholder replaced by a ticket in its own format.
 */
package com.tortezo.ydy.media

import server.PlatformServer
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import com.tortezo.ydy.utils.Http
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.nio.file.Paths

/** Token placeholders in a website address become access tickets of the logged-in session. */
@RunWith(RobolectricTestRunner::class)
class UrlTokenTest {
    private lateinit var server: PlatformServer

    /** The server at YDY_SERVER_URL's port; another build on this machine may hold it for a while. */
    @Before
    fun startServer() {
        // Retries the bind for up to 120 s, every 500 ms.
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                server = PlatformServer.start(18080, Paths.get("src/main/applets"))
                return
            } catch (e: IOException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(500)
            }
        }
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun placeholdersBecomeTickets() {
        val activity = YdyStart.launch().get()
        val url = "http://127.0.0.1:9/report?t=__YDY_TOKEN__&v=__HYYDY_TOKEN__&e=__EPASS_TOKEN__"
        // Keeps only http addresses among the loaded pages, leaving out the local applet pages.
        val sites = { YdyStart.loadedPages(activity.window.decorView).filter { it.startsWith("http") } }

        // Without a session the server gives no ticket, and the website does not open.
        activity.openWebsite(url, callback = null)
        assertTrue(YdyStart.idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(app.getString(com.tortezo.ydy.R.string.ydy_open_website_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(sites().isEmpty())

        val login = Request.Builder().url(app.config.baseURL + "app/auth/login")
            .post("{\"account\":\"admin\",\"password\":\"admin123\"}".toRequestBody("application/json".toMediaType())).build()
        // The login goes through Http.defaultClient; after it, the same openWebsite call succeeds.
        Http.defaultClient.newCall(login).execute().use { assertEquals(200, it.code) }
        activity.openWebsite(url, callback = null)
        assertTrue(YdyStart.idleUntil { sites().isNotEmpty() })
        assertTrue(sites().single(),
            sites().single().matches(Regex("http://127\\.0\\.0\\.1:9/report\\?t=[0-9a-f]{32}&v=V1-[0-9a-f]{32}&e=EPASS-[0-9a-f]{32}")))
    }
}
