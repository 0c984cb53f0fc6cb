/*
 * Bridge commands for files in the applet's own dirs. Each public method takes the page's raw
 * argument string, switches to Dispatchers.IO through io, and passes the string and this module to
 * a two-argument readFile, makeDirectory and so on. That call produces the JSResult sent back to
 * the page.
 */
package com.tortezo.ydy.ui.applet.module

import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.ui.applet.JSModuleBase
import com.tortezo.ydy.ui.applet.JSResult
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The io.* bridge commands: files of the applet's own dirs, on the IO dispatcher. */
class JSIO(appletFragment: WeakReference<AppletFragment>, appInfo: AppInfo) : JSModuleBase(appletFragment, appInfo) {
    /**
     * These are the argument shapes of the io commands: a path with an optional charset and
     * content, a source and a target, or a path to remove.
     */
    data class IOQuery(val path: String, val charset: String?, val data: String?)
    data class CopyQuery(val from: String, val to: String)
    data class IORemoveQuery(val path: String)

    /**
     * Runs the blocking file work off the calling thread and resumes the caller with its result.
     */
    private suspend fun io(block: () -> JSResult): JSResult = withContext(Dispatchers.IO) { block() }

    /**
     * The block has no receiver, so this inside it is still the JSIO instance.
     */
    suspend fun readFile(data: String) = io { readFile(data, this) }
    suspend fun writeFile(data: String) = io { writeFile(data, this) }
    suspend fun mkdir(data: String) = io { makeDirectory(data, this) }
    suspend fun rm(data: String) = io { removeFile(data, this) }
    suspend fun cp(data: String) = io { copyFile(data, this) }
    suspend fun mv(data: String) = io { moveFile(data, this) }
    suspend fun ls(data: String) = io { listFiles(data, this) }
    suspend fun stat(data: String) = io { fileStat(data, this) }
}

/** A content URI as pages write it: app-content://... */
internal val contentRegex = "^app-content://".toRegex()
