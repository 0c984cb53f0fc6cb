/*
 * Reacts to download-complete broadcasts for downloads that Downloader enqueued. It drops the id
 * from the shared downloadIds set and closes the shared progress dialog and timer. When the
 * finished file is an APK, it opens the system installer.
 */
package com.tortezo.ydy.ui.applet

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.tortezo.ydy.app

class DownloadCompleteHandler : BroadcastReceiver() {
    override fun onReceive(context: Context?, data: Intent?) {
        val id = data?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        // The -1 fallback and the set check skip broadcasts for downloads not enqueued here.
        if (null != id && downloadIds.contains(id)) {
            if (data?.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                downloadIds.remove(id)
                prog?.apply {
                    progress.close()
                    timer.cancel()
                }
                prog = null
                val dm = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val uri = dm.getUriForDownloadedFile(id)
                val mimeType = dm.getMimeTypeForDownloadedFile(id)

                if (mimeType == "application/vnd.android.package-archive") {
                    val installIntent = Intent(Intent.ACTION_VIEW)
                    // setFlags replaces any existing flags, so NEW_TASK is added after it with
                    // addFlags.
                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    installIntent.setDataAndType(uri, mimeType)
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    app.startActivity(installIntent)
                }
            }
        }
    }
}
