/*
 * Registers content for a content URI with the resolver's shadow so the picked result can be read.
 * The first half goes through the bridge: the GET_CONTENT request must carry the accepted MIME
 * types, and the answer is a temp URL whose file holds a copy of the registered bytes. The second
 * half calls the WebView's chrome client directly, as a file input would. It checks that the
 * chooser offers camera capture as its one initial intent and that the picked URI reaches the
 * callback unchanged.
 */
package com.tortezo.ydy.bridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.tortezo.hyydy.media.CameraActivity
import com.tortezo.ydy.app
import com.tortezo.ydy.model.Applet
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A chosen file comes back to the page as a copy in its temp dir, and to a file input as the chosen URI. */
@RunWith(RobolectricTestRunner::class)
class ChooseFileTest {
    @Test
    fun chosenFileComesBack() {
        app.applicationInfo.processName = app.packageName // as on a device; Robolectric leaves it null
        val page = Page.launch().first()
        val shadow = shadowOf(page.activity)
        val picked = Uri.parse("content://com.example.files/doc/7")
        shadowOf(app.contentResolver).registerInputStream(picked, "picked bytes".byteInputStream())

        val key = page.ask("utils.chooseFile", """{"acceptTypes":["image/*","application/pdf"]}""")
        page.permit(true)
        val request = page.started()
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        assertArrayEquals(arrayOf("image/*", "application/pdf"), request.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        shadow.receiveResult(request, Activity.RESULT_OK, Intent().setData(picked))
        // The captured data/<17 digits>.data part is relative to the applet's temp dir, which is
        // where the copy is read back from.
        val url = Regex("""\{"data":"tortezo-temp://hyydy-login-mu-nvc/(data/\d{17}\.data)"}""").matchEntire(page.answer(key)!!)!!
        assertEquals("picked bytes", File(Applet.getAppTmpDir("hyydy-login-mu-nvc"), url.groupValues[1]).readText())

        var chosen: Array<Uri>? = null
        // Params for a single-file input that accepts images, with capture disabled.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        shadowOf(page.fragment.webView!!).webChromeClient!!.onShowFileChooser(page.fragment.webView!!, ValueCallback { chosen = it }, params)
        page.permit(true)
        val chooser = page.started()
        val capture = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }.single()
        assertEquals(CameraActivity.ACTION_IMAGE_CAPTURE, capture.action)
        shadow.receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        // The callback is invoked asynchronously, so it is polled for.
        Page.waitFor { chosen != null }
        assertArrayEquals(arrayOf(picked), chosen)
    }
}
