/*
 * Returns stat info for a content URI or a local path as a script result. Content URIs are queried
 * for display name and size and are reported as a file with the first two fields null; local paths
 * go through IO.getFileInfo.
 */
package com.tortezo.ydy.ui.applet.module

import android.provider.OpenableColumns
import com.tortezo.ydy.app
import com.tortezo.ydy.model.getRealPath
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.Serializer

/**
 * Get file stat info of a file or content uri
 */
internal fun fileStat(json: String, jsio: JSIO): JSResult {
    val query = Serializer.fromJson(json, JSIO.IOQuery::class.java)
    val stat = if (query.path.contains(contentRegex)) {
        val uri = IO.getContentUri(query.path)
        app.contentResolver.query(
            uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null
        )?.use {
            // An empty cursor, or a null cursor from the resolver, leaves stat null, and the
            // result carries that null.
            if (it.moveToFirst()) {
                // Column indexes 0 and 1 follow the projection order, name then size.
                IO.StatInfo(
                    null,
                    null,
                    it.getString(0),
                    IO.FileType.file,
                    it.getLong(1)
                )
            } else {
                null
            }
        }
    } else {
        val path = IO.getRealPath(jsio.appInfo.id, query.path, true)
        IO.getFileInfo(path)
    }

    return JSResult(stat)
}
