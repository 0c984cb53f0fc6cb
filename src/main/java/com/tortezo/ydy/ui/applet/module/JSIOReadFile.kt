/*
 * Reads a whole file into a script result, taking the bytes from the content resolver when the
 * path matches contentRegex, or else from the resolved local path.
 */
package com.tortezo.ydy.ui.applet.module

import android.util.Base64
import com.tortezo.ydy.app
import com.tortezo.ydy.model.getRealPath
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.Serializer
import java.io.File
import java.nio.charset.Charset
import java.nio.file.Files

/**
 * Read file or content uri, as text in the given charset or else as Base64
 */
internal fun readFile(json: String, jsio: JSIO): JSResult {
    val query = Serializer.fromJson(json, JSIO.IOQuery::class.java)
    return JSResult(if (query.path.contains(contentRegex)) {
        val uri = IO.getContentUri(query.path)
        app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
    } else {
        val path = IO.getRealPath(jsio.appInfo.id, query.path, true)
        Files.readAllBytes(File(path).toPath())
    }.let {
        query.charset?.run {
            String(it, Charset.forName(this))
        } ?: Base64.encodeToString(it, Base64.DEFAULT)
    })
}
