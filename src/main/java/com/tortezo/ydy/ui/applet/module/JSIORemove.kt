/*
 * Deletes a file or a whole directory tree at the path resolved for the applet's id, returning
 * true when it is gone.
 */
package com.tortezo.ydy.ui.applet.module

import com.tortezo.ydy.model.getRealPath
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.Serializer
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.Comparator

/**
 * Remove file or directory
 */
internal fun removeFile(json: String, jsio: JSIO): JSResult {
    val query = Serializer.fromJson(json, JSIO.IORemoveQuery::class.java)
    val dest = File(IO.getRealPath(jsio.appInfo.id, query.path, false))
    fun deleteFile(file: File) {
        file.delete()
    }

    return if (dest.isDirectory) {
        // delete children before their parents
        runCatching {
            // Files.walk yields the root before its contents; reverse sorting puts a/b/c ahead of
            // a/b and a, so each directory is already empty when its turn comes.
            Files.walk(dest.toPath()).use { paths ->
                paths
                    .sorted(Comparator.reverseOrder())
                    .map(Path::toFile)
                    .forEach(::deleteFile)
            }
            // Single delete failures are ignored, so success is judged by whether the root still
            // exists; any exception from the walk gives false.
            JSResult(!dest.exists())
        }.getOrElse { JSResult(false) }
    } else {
        JSResult(dest.delete())
    }
}
