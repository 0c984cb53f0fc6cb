/*
 * Writes script-supplied data to a file at the path resolved for the applet's id, creating or
 * overwriting it; missing data and write errors become error results instead of exceptions.
 */
package com.tortezo.ydy.ui.applet.module

import android.util.Base64
import com.tortezo.ydy.model.getRealPath
import com.tortezo.ydy.ui.applet.JSErrorResult
import com.tortezo.ydy.ui.applet.JSNullResult
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.Serializer
import java.io.File
import java.nio.charset.Charset
import java.nio.file.Files

/**
 * Write data, encoded in the given charset or else decoded from Base64, to a file
 */
internal fun writeFile(json: String, jsio: JSIO): JSResult {
    val query = Serializer.fromJson(json, JSIO.IOQuery::class.java)
    val file = File(IO.getRealPath(jsio.appInfo.id, query.path, false))
    val data = query.data ?: return JSErrorResult("invalid parameter: must provide data")
    // With a charset the text is encoded in it, so "é" in UTF-8 gives two bytes; without one, the
    // data is decoded as Base64.
    val bytes = query.charset?.run {
        val charset = Charset.forName(this)
        data.toByteArray(charset) ?: Base64.decode(data, Base64.DEFAULT)
    } ?: Base64.decode(data, Base64.DEFAULT)
    return runCatching {
        // Files.write with no options creates the file or truncates an existing one; a missing
        // parent directory throws, and the error is caught below.
        Files.write(file.toPath(), bytes)
        JSNullResult()
    }.getOrElse { JSErrorResult("write file failed: ${it.message}") }
}
