/*
 * Starts WebView downloads through the system DownloadManager into the public Downloads folder and
 * records each id in the shared downloadIds set so DownloadCompleteHandler acts on it. For APKs it
 * also shows a progress dialog, which a fixed-rate timer updates by polling getDownloadPercent.
 * Both are stored in prog for the completion handler to close.
 */
package com.tortezo.ydy.ui.applet

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.DownloadListener
import android.webkit.URLUtil

import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.utils.UI

import java.util.Timer
import java.util.TimerTask

import kotlin.math.floor

class Downloader(val context: Context) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        url?.run {
            try {
                val task = DownloadManager.Request(Uri.parse(this))
                task.setAllowedOverRoaming(true)
                task.setAllowedOverMetered(true)
                // No system notification is shown; only APK downloads get the in-app dialog below.
                task.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_HIDDEN
                )
                val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
                task.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, fileName
                )
                val dm = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val downloadId = dm.enqueue(task)
                downloadIds.add(downloadId)
                if (mimetype == "application/vnd.android.package-archive") {
                    val progress = UI.progress(context).apply {
                        onProgress(0, 100)
                        onStateChange("下载中...")
                    }

                    val timer = Timer("download progress", false)
                    // Polls every 100 ms on the timer's own thread, starting at once; the timer is
                    // not a daemon, so it runs until it is cancelled on completion.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            val (now, total) = dm.getDownloadPercent(downloadId)
                            if (total <= 0) return
                            // Ticks with a total of zero or less are skipped, so this never
                            // divides by zero; otherwise 512 of 2048 bytes floors to 25.
                            val p = floor(now.toDouble() / total * 100).toInt()
                            progress.onProgress(p, 100)
                        }

                    }, 0L, 100L)
                    prog = ProgressHandler(progress, timer)
                }
            } catch (e: Throwable) {
                UI.toast(app, app.getString(R.string.ydy_invalid_url))
            }
        }
    }

}
