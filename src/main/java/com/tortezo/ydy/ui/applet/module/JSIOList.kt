/*
 * Lists the entries of a directory for a script: the query path is resolved with the applet's id,
 * and each entry becomes a map of its name and whether it is a directory.
 */
package com.tortezo.ydy.ui.applet.module

import com.tortezo.ydy.model.getRealPath
import com.tortezo.ydy.ui.applet.JSNullResult
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.Serializer
import java.io.File

/**
 * List file info in given directory
 */
internal fun listFiles(json: String, jsio: JSIO): JSResult {
    val query = Serializer.fromJson(json, JSIO.IOQuery::class.java)
    val file = File(IO.getRealPath(jsio.appInfo.id, query.path, true))

    // A plain file or a missing path gives a null result rather than an empty list.
    return if (file.isDirectory) {
        JSResult(file.list()!!.map {
            val sub = file.resolve(it)
            mapOf("name" to sub.name, "isDirectory" to sub.isDirectory)
        })
    } else {
        JSNullResult()
    }
}
