/*
 * Reads a download's byte progress from DownloadManager and holds the state shared by Downloader
 * and DownloadCompleteHandler.
 */
package com.tortezo.ydy.ui.applet

import android.app.DownloadManager
import android.database.Cursor

/**
 * Returns (bytes so far, total bytes) from the row matching the id; use closes the cursor on both
 * paths.
 */
fun DownloadManager.getDownloadPercent(downloadId: Long): Pair<Long, Long> {
    val query = DownloadManager.Query().setFilterById(downloadId)
    return this.query(query).use { cursor: Cursor ->
    if (cursor.moveToFirst()) {
        val byteSoFarIndex =
            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
        val totalSizeIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
        val totalSize = cursor.getLong(totalSizeIndex)
        val byteSoFar = cursor.getLong(byteSoFarIndex)
        return Pair(byteSoFar, totalSize)
    } else {
        // No row for this id: report zero progress
        return Pair(0L, 100L)
    }
    }
}

val downloadIds = mutableSetOf<Long>()

/**
 * Only one dialog is tracked; it is set per APK download and cleared on completion.
 */
var prog: ProgressHandler? = null
