/*
 * Copies one file to another for a script: the JSON query gives from and to, each resolved through
 * IO.getRealPath with the applet's id, and an existing target is overwritten.
 */
package com.tortezo.ydy.ui.applet.module

import com.tortezo.ydy.model.getRealPath
import com.tortezo.ydy.ui.applet.JSNullResult
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.Serializer
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption

/**
 * Copy `from` to `to`, replacing an existing target
 */
internal fun copyFile(json: String, jsio: JSIO): JSNullResult {
    val query = Serializer.fromJson(json, JSIO.CopyQuery::class.java)
    val src = File(IO.getRealPath(jsio.appInfo.id, query.from, true))
    val dst = File(IO.getRealPath(jsio.appInfo.id, query.to, false))
    // Exceptions from the copy, such as a missing source, are not caught here and reach the
    // caller.
    Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING)
    return JSNullResult()
}
