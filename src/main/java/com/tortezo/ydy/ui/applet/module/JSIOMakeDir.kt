/*
 * Creates a directory and any missing parents at the path resolved for the applet's id, returning
 * whether the creation succeeded.
 */
package com.tortezo.ydy.ui.applet.module

import com.tortezo.ydy.model.getRealPath
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.Serializer
import java.io.File

/**
 * Make directory, including missing parents
 */
internal fun makeDirectory(json: String, jsio: JSIO): JSResult {
    val query = Serializer.fromJson(json, JSIO.IOQuery::class.java)
    val dir = File(IO.getRealPath(jsio.appInfo.id, query.path, false))
    // mkdirs returns false when the directory already exists, so a repeated call reports false.
    return JSResult(dir.mkdirs())
}
