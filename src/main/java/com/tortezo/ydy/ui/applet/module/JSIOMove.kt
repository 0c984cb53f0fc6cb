/*
 * Moves or renames a file: the query's from and to are both resolved for the applet's id, and
 * Files.move replaces an existing target; failures are thrown, not turned into results.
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
 * Move `from` to `to`, replacing an existing target
 */
internal fun moveFile(json: String, jsio: JSIO): JSNullResult {
    val query = Serializer.fromJson(json, JSIO.CopyQuery::class.java)
    val from = File(IO.getRealPath(jsio.appInfo.id, query.from, false))
    val to = File(IO.getRealPath(jsio.appInfo.id, query.to, false))
    Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING)
    return JSNullResult()
}
