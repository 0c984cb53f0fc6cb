package com.tortezo.ydy.task.module

import android.provider.OpenableColumns
import com.tortezo.ydy.app
import com.tortezo.ydy.model.getRealPath
import com.tortezo.ydy.task.JSTask
import com.tortezo.ydy.task.JSTaskUtils
import com.tortezo.ydy.task.addAny
import com.tortezo.ydy.utils.AppError
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.Serializer
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Function
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8TypedArray
import com.eclipsesource.v8.V8Value
import java.io.File
import java.nio.charset.Charset
import java.nio.file.Files
import java.nio.file.StandardCopyOption

/**
 * Anchored at the start, so a path that only contains this text further in is handled as an
 * ordinary file path.
 */
private val contentRegex = "^app-content://".toRegex()

fun JSTask.Companion.createTaskIO(
    env: JSTask.V8Env,
    parent: V8Object
) {

    // Gives the argument only if it exists and is a JS string, else null; for example, index 1
    // needs at least two arguments.
    fun V8Array.asString(index: Int): String? {
        if (length() < index + 1) return null
        if (getType(index) != V8Value.STRING) return null
        return getString(index)
    }

    // Copies a typed-array argument into a new ByteArray sized by the array's length; null when
    // the argument is missing or of another type.
    fun V8Array.asData(index: Int): ByteArray? {
        if (length() < index + 1) return null
        if (getType(index) != V8Value.V8_TYPED_ARRAY) return null
        val array = get(index) as V8TypedArray
        val buffer = array.buffer
        val ret = ByteArray(array.length())
        try {
            buffer.get(ret)
        } finally {
            buffer.release()
            array.release()
        }
        return ret
    }

    val v8 = env.v8
    val appInfo = env.appInfo

    val io = V8Object(v8).apply {
        // With an encoding in argument 1 the bytes are decoded to a string; without one the raw
        // bytes go through JSTaskUtils.toJSValue.
        add("readFile", V8Function(env.v8) { _, v8Array ->
            val path = v8Array.asString(0)
            if (path == null) throw AppError.invalidParameters

            val data = if (path.contains(contentRegex)) {
                // strip the "app-" prefix to get a content:// uri
                val fileUri = IO.getContentUri(path)
                app.contentResolver.openInputStream(fileUri)!!.use { it.readBytes() }
            } else {
                val realPath = IO.getRealPath(appInfo.id, path, true)
                val file = File(realPath)
                Files.readAllBytes(file.toPath())
            }

            val encoding = v8Array.asString(1)
            if (encoding != null) {
                //转换编码
                val charset = Charset.forName(encoding)
                String(data, charset)
            } else {
                JSTaskUtils.toJSValue(v8, data)
            }
        })
        // Argument 1 picks the mode: a string is encoded with argument 2 or utf-8, a typed array
        // is written as is, any other type throws; Files.write creates or truncates the target.
        add("writeFile", V8Function(env.v8) { _, v8Array ->
            val path = v8Array.asString(0)
            if (path == null) throw AppError.invalidParameters
            val file = File(IO.getRealPath(appInfo.id, path, false))
            when (v8Array.getType(1)) {
                V8Value.STRING -> {
                    val value = v8Array.asString(1)!!
                    val encoding = v8Array.asString(2) ?: "utf-8"
                    Files.write(file.toPath(), value.toByteArray(Charset.forName(encoding)))
                }

                V8Value.V8_TYPED_ARRAY -> {
                    // Cannot be null here, since the branch already checked the type is a typed
                    // array.
                    val data = v8Array.asData(1)
                    Files.write(file.toPath(), data)
                }

                else -> throw AppError.invalidParameters
            }
            return@V8Function V8.getUndefined()
        })
        // Also creates missing parents; false both when nothing was created, for example because
        // the directory already exists, and when resolving or creating throws.
        add("mkdir", V8Function(env.v8) { _, v8Array ->
            val path = v8Array.asString(0)
            if (path == null) throw AppError.invalidParameters
            try {
                val realPath = IO.getRealPath(appInfo.id, path, false)
                val dir = File(realPath)
                return@V8Function dir.mkdirs()
            } catch (e: Throwable) {
                return@V8Function false
            }
        })
        add("rm", V8Function(env.v8) { _, v8Array ->
            val path = v8Array.asString(0)
            if (path == null) throw AppError.invalidParameters
            try {
                val file = File(IO.getRealPath(appInfo.id, path, false))
                // File.delete removes a file or an empty directory only, and returns false
                // otherwise.
                return@V8Function file.delete()
            } catch (e: Throwable) {
                return@V8Function false
            }
        })
        // Errors are not caught, so a missing source or an unwritable target throws to the script
        // rather than returning false.
        add("cp", V8Function(env.v8) { _, v8Array ->
            val from = v8Array.asString(0)
            val to = v8Array.asString(1)
            if (from == null) throw AppError.invalidParameters
            if (to == null) throw AppError.invalidParameters
            val inF = File(IO.getRealPath(appInfo.id, from, true))
            val outF = File(IO.getRealPath(appInfo.id, to, false))
            Files.copy(inF.toPath(), outF.toPath(), StandardCopyOption.REPLACE_EXISTING)
            return@V8Function V8.getUndefined()
        })
        add("mv", V8Function(env.v8) { _, v8Array ->
            val from = v8Array.asString(0)
            val to = v8Array.asString(1)
            if (from == null) throw AppError.invalidParameters
            if (to == null) throw AppError.invalidParameters
            val inF = File(IO.getRealPath(appInfo.id, from, true))
            val outF = File(IO.getRealPath(appInfo.id, to, false))
            // REPLACE_EXISTING lets the move overwrite a target that already exists.
            Files.move(inF.toPath(), outF.toPath(), StandardCopyOption.REPLACE_EXISTING)
            return@V8Function V8.getUndefined()
        })
        // Returns entry names, not full paths, for a directory; null for a non-directory, a
        // missing path or any error.
        add("ls", V8Function(env.v8) { _, v8Array ->
            val path = v8Array.asString(0)
            if (path == null) throw AppError.invalidParameters
            try {
                val realPath = IO.getRealPath(appInfo.id, path, true)
                val dir = File(realPath)
                if (dir.isDirectory) return@V8Function JSTaskUtils.toJSValue(env.v8, dir.list())
            } catch (e: Throwable) {
                return@V8Function null
            }
            return@V8Function null
        })
        add("stat", V8Function(env.v8) { _, v8Array ->
            val path = v8Array.asString(0)
            if (path == null) throw AppError.invalidParameters
            try {
                val info = if (!path.contains(contentRegex)) {
                    val realPath = IO.getRealPath(appInfo.id, path, true)
                    // The file info is round-tripped through JSON before being handed to
                    // toJSValue.
                    val jsData = Serializer.toJsonString(IO.getFileInfo(realPath))
                    Serializer.fromJson(jsData)
                } else {
                    val fileUri = IO.getContentUri(path)
                    // Only display name and size are queried and mapped to name, length and type,
                    // with type fixed to file; a null cursor or no rows gives null.
                    app.contentResolver.query(
                        fileUri,
                        arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
                        null,
                        null,
                        null
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            mapOf(
                                "name" to cursor.getString(0),
                                "length" to cursor.getLong(1),
                                "type" to "file",
                            )
                        } else null
                    }
                }
                return@V8Function JSTaskUtils.toJSValue(env.v8, info)
            } catch (e: Throwable) {
                return@V8Function null
            }
        })
    }

    parent.addAny("io", io)
}
