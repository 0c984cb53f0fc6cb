/*
 * Starts downloads through the download listener of the single launched page's web view and
 * follows each through the shadowed DownloadManager: the request's destination and visibility, a
 * progress dialog fed from its byte counts, and on the completion broadcast the dialog closing and
 * the installer opening. A PDF download then opens no new dialog, and a bad URL only shows a
 * toast.
 */
package com.tortezo.ydy.io

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.widget.ProgressBar
import com.tortezo.ydy.R
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import com.tortezo.ydy.ui.applet.downloadIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast

/** A page's download goes to the DownloadManager; a finished APK opens the installer. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DownloadTest.DeviceDownloadManager::class])
class DownloadTest {
    /** The device's DownloadManager, which also tells the type of a finished download (set by the test as a server would). */
    @Implements(DownloadManager::class)
    class DeviceDownloadManager : ShadowDownloadManager() {
        /**
         * Answers the mime type the test set on the request, or null when the id has no request or
         * no type was set.
         */
        @Implementation
        protected fun getMimeTypeForDownloadedFile(id: Long): String? = getRequest(id)?.let { shadowOf(it).mimeType?.toString() }
    }

    @Test
    fun downloadsFromPages() {
        val page = YdyStart.appletFragments(YdyStart.launch().get().supportFragmentManager).single()
        val listener = shadowOf(page.webView!!).downloadListener
        val dm = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        val apk = "application/vnd.android.package-archive"

        listener.onDownloadStart("http://127.0.0.1:18080/app/ydy-2.0.apk", "ua", null, apk, 2048)
        // The last entry of downloadIds is the id of the download just started.
        val id = downloadIds.last()
        val request = dm.getRequest(id)
        // With no content disposition given, the file name comes from the URL's last segment.
        assertTrue(shadowOf(request).destination.toString().endsWith("/Download/ydy-2.0.apk"))
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, shadowOf(request).notificationVisibility)
        val dialog = ShadowDialog.getLatestDialog()
        val bar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        shadowOf(request).totalSize = 2048
        shadowOf(request).bytesSoFar = 1024
        // 1024 of 2048 bytes is 50 percent, the value the bar must reach.
        assertTrue(YdyStart.idleUntil(3000) { bar.progress == 50 })

        // the device finishes it: the progress closes and the installer opens
        shadowOf(request).bytesSoFar = 2048
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        // The type set here is what getMimeTypeForDownloadedFile reports for the finished id.
        request.setMimeType(apk)
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        assertTrue(YdyStart.idleUntil(3000) { !dialog.isShowing })
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals(apk, install.type)
        // The installer is given the download's content URI, built from its id.
        assertEquals("content://downloads/all_downloads/$id", install.data.toString())
        assertFalse(downloadIds.contains(id))

        // another type is only downloaded; a bad URL gives a toast
        listener.onDownloadStart("http://127.0.0.1:18080/a.pdf", "ua", "attachment; filename=\"a.pdf\"", "application/pdf", 10)
        assertTrue(shadowOf(dm.getRequest(downloadIds.last())).destination.toString().endsWith("/Download/a.pdf"))
        // No new dialog opened: the latest is still the APK's.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        listener.onDownloadStart("no url", "ua", null, apk, 10)
        assertEquals(app.getString(R.string.ydy_invalid_url), ShadowToast.getTextOfLatestToast())
        // No activity was started by the PDF or by the bad URL.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
