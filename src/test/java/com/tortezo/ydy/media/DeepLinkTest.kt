package com.tortezo.ydy.media

import android.content.Intent
import android.net.Uri
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import com.tortezo.ydy.ui.PDFActivity
import com.tortezo.ydy.utils.Encryptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URLDecoder
import java.net.URLEncoder

/** Tortezo:// links, from a VIEW intent to the main window or from a page, open the viewer. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private fun enc(s: String) = URLEncoder.encode(s, "utf-8")

    @Test
    fun linksOpenTheViewer() {
        // A link that starts the program, nobody logged in (no lock), is handled at once.
        val controller = YdyStart.launch(Intent(Intent.ACTION_VIEW, Uri.parse("tortezo://preview?type=image&file=" + enc("tortezo-app://ocean-platform/index.html"))))
        val activity = controller.get()
        val started = { YdyStart.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }; shadowOf(activity).nextStartedActivity }
        assertTrue(started().getStringExtra("file")!!.endsWith("/ocean-platform/index.html"))

        // file-preview goes through the platform server: a PDF through app/pdf/convert ...
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(
            "tortezo://file-preview?type=pdf&title=Plan&appId=ocean-platform&url=" + enc("http://127.0.0.1:9/plan.docx"))))
        val pdf = started()
        assertEquals(PDFActivity::class.java.name, pdf.component!!.className)
        assertEquals("http://127.0.0.1:18080/app/pdf/convert?url=" + enc("http://127.0.0.1:9/plan.docx") + "&appId=ocean-platform",
            pdf.getStringExtra("url"))
        assertEquals("Plan", pdf.getStringExtra("title"))
        assertEquals("pdf", pdf.getStringExtra("type"))

        // ... any other http file through app/file/forward, its address encrypted with the app secret
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("tortezo://file-preview?type=image&url=" + enc("http://127.0.0.1:9/a.png"))))
        val image = started().getStringExtra("url")!!
        assertTrue(image.startsWith("http://127.0.0.1:18080/app/file/forward?encUrl="))
        val encUrl = URLDecoder.decode(image.substringAfter("encUrl="), "utf-8")
        val cipher = Encryptor.createByEncodedKey("aes", Encryptor.base64decode(app.config.appSecret))
        assertEquals("http://127.0.0.1:9/a.png", String(cipher.decrypt(Encryptor.base64decode(encUrl))))

        // From a page: window.open with a preview link plays the address as it is.
        val page = YdyStart.appletFragments(activity.supportFragmentManager).single()
        page.scriptDelegate.execute("window.open", "w1",
            "{\"url\":\"tortezo://preview?type=video&format=m3u8&url=" + enc("http://127.0.0.1:9/live.m3u8") + "\"}")
        val video = started()
        assertEquals("http://127.0.0.1:9/live.m3u8", video.getStringExtra("url"))
        assertEquals("video", video.getStringExtra("type"))
        assertEquals("m3u8", video.getStringExtra("format"))

        // A preview of an applet's own file finds the applet in the file's address.
        page.scriptDelegate.execute("window.open", "w3", "{\"url\":\"tortezo://preview?type=image&file=" + enc("tortezo-app://ocean-platform/index.html") + "\"}")
        assertTrue(started().getStringExtra("file")!!.endsWith("/ocean-platform/index.html"))

        // A preview with neither url nor file is answered, and the link is said to be invalid.
        page.scriptDelegate.execute("window.open", "w4", "{\"url\":\"tortezo://preview?type=image\"}")
        assertTrue(YdyStart.idleUntil { shadowOf(page.webView!!).lastEvaluatedJavascript?.contains("'w4'") == true })
        assertEquals("Invalid link", ShadowToast.getTextOfLatestToast())

        // An unknown host is refused.
        page.scriptDelegate.execute("window.open", "w2", "{\"url\":\"tortezo://nowhere?x=1\"}")
        assertTrue(YdyStart.idleUntil { shadowOf(page.webView!!).lastEvaluatedJavascript?.contains("'w2'") == true })
        assertTrue(shadowOf(page.webView!!).lastEvaluatedJavascript.contains("\"error\""))
    }
}
