/*
 * Logs in through the shared HTTP client, then runs replaceUrlToken on a URL holding three
 * placeholders. The ticket values are not known in advance, so each replacement is checked by its
 * pattern.
 */
package com.tortezo.ydy.api

import com.tortezo.ydy.api.module.replaceUrlToken
import com.tortezo.ydy.app
import com.tortezo.ydy.utils.Http
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The token placeholders of a URL are replaced by access tickets that the server issues to the logged-in user. */
@RunWith(RobolectricTestRunner::class)
class AccessTicketTest {
    @Test
    fun urlTokensBecomeTickets() {
        val server = PlatformStart.serve()
        try {
            val login = Request.Builder().url(app.config.baseURL + "app/auth/login")
                .post("{\"account\":\"admin\",\"password\":\"admin123\"}".toRequestBody()).build()
            // The login has to succeed first, because tickets are issued only to a logged-in user.
            Http.defaultClient.newCall(login).execute().use { assertEquals(200, it.code) }

            val url = runBlocking { Api.auth.replaceUrlToken("http://127.0.0.1/doc?a=__YDY_TOKEN__&b=__HYYDY_TOKEN__&c=__EPASS_TOKEN__") }
            // Each placeholder gets its own ticket form: 32 lowercase hex digits, prefixed by V1-
            // for the second and by EPASS- for the third. The host and the order of the query stay
            // as they were.
            assertTrue(url, url.matches(Regex("http://127\\.0\\.0\\.1/doc\\?a=[0-9a-f]{32}&b=V1-[0-9a-f]{32}&c=EPASS-[0-9a-f]{32}")))
        } finally {
            server.stop()
        }
    }
}
