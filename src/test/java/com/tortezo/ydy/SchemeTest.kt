/*
 * Asks the login page's WebViewClient for resources as the WebView would, through
 * shouldInterceptRequest, and checks each response's type, body and status. Applet files come back
 * as pages. A missing file gives 404, a path climbing out of its applet 403, and the app's file
 * provider 404. An unknown scheme gives 403 with the URL in the body.
 */
package com.tortezo.ydy

import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The page's WebView is served the applet's files, the res files with applet.css, and error pages. */
@RunWith(RobolectricTestRunner::class)
class SchemeTest {
    @Test
    fun customSchemesAreServed() {
        val activity = YdyStart.launch().get()
        val webView: WebView = YdyStart.appletFragments(activity.supportFragmentManager).single().webView!!
        val client = shadowOf(webView).webViewClient
        // The !! fails the test if the client returns null, that is, if it leaves a URL for the
        // WebView to load itself.
        fun fetch(url: String) = client.shouldInterceptRequest(webView, webRequest(url))!!
        fun text(url: String) = fetch(url).data.readBytes().toString(Charsets.UTF_8)

        val page = fetch("tortezo-app://hyydy-login-mu-nvc/login.html")
        assertEquals("text/html", page.mimeType)
        assertTrue(page.data.readBytes().toString(Charsets.UTF_8).contains("<html"))

        val css = text("tortezo-res://framework/applet.css")
        // The served applet.css must have its placeholders replaced.
        assertFalse(css.contains("__safe_area_top__") || css.contains("__dark__"))

        assertEquals(404, fetch("tortezo-app://hyydy-login-mu-nvc/missing.html").statusCode)
        // ../ would reach another applet's manifest, which exists. Getting 403 rather than 404
        // shows the path is refused, not just missing.
        assertEquals(403, fetch("tortezo-app://hyydy-login-mu-nvc/../ocean-platform/manifest.json").statusCode)
        // the app's own file provider, which serves every applet's files, is not the page's
        java.io.File(app.filesDir, "doc/x.txt").apply { parentFile!!.mkdirs() }.writeText("x")
        assertEquals(404, fetch("app-content://com.tortezo.ydy.fileProvider/files/doc/x.txt").statusCode)
        val forbidden = fetch("ftp://127.0.0.1/x")
        assertEquals(403, forbidden.statusCode)
        assertTrue(forbidden.data.readBytes().toString(Charsets.UTF_8).contains("ftp://127.0.0.1/x"))
    }
}
