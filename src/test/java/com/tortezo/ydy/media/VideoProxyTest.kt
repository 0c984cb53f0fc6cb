/*
 * Serves a 5000-byte clip from a local HttpServer that records the Cookie header of each request,
 * and stores a cookie for the clip's address through Http.setCookies. The test fetches the clip
 * through app.videoProxy. A full read must match the clip and send the cookie. A later range
 * request must answer 206 with the right slice without reaching the origin again.
 */
package com.tortezo.ydy.media

import com.sun.net.httpserver.HttpServer
import com.tortezo.ydy.app
import com.tortezo.ydy.utils.Http
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URI
import java.net.URL
import java.util.Collections

/** Media is played through the local proxy, which fetches it with the stored cookies. */
@RunWith(RobolectricTestRunner::class)
class VideoProxyTest {
    @Test
    fun proxyFetchesWithCookies() {
        // The bytes cycle through 0..250, so a slice taken from the wrong offset differs from the
        // expected one.
        val clip = ByteArray(5000) { (it % 251).toByte() }
        // Handler threads add to the list, so it is synchronized.
        val cookies = Collections.synchronizedList(mutableListOf<String?>())
        val origin = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/clip.mp4") { ex ->
                cookies.add(ex.requestHeaders.getFirst("Cookie"))
                ex.sendResponseHeaders(200, clip.size.toLong())
                ex.responseBody.use { it.write(clip) }
            }
            start()
        }
        try {
            val url = "http://127.0.0.1:${origin.address.port}/clip.mp4"
            // Version 0 makes the cookie go out as the plain "sid=42".
            Http.setCookies(URI(url), listOf(HttpCookie("sid", "42").apply { path = "/"; version = 0 }))
            val proxied = app.videoProxy.getProxyUrl(url)
            assertEquals(true, proxied.startsWith("http://127.0.0.1:"))

            assertArrayEquals(clip, URL(proxied).readBytes())
            // One origin request, and it carried the stored cookie.
            assertEquals(listOf("sid=42"), cookies)

            // The player asks for ranges; they come from the cached copy.
            val part = URL(proxied).openConnection() as HttpURLConnection
            part.setRequestProperty("Range", "bytes=1000-1999")
            assertEquals(206, part.responseCode)
            assertArrayEquals(clip.copyOfRange(1000, 2000), part.inputStream.use { it.readBytes() })
            // Still one origin request, so the range was served from the copy cached by the first
            // read.
            assertEquals(1, cookies.size)
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            origin.stop(0)
        }
    }
}
