@file:JvmName("JSSharedStorageKt")

package com.tortezo.ydy.ui.applet.module

import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.Serializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * A getter, so the path is rebuilt from IO.appDocPath on each access.
 */
private val sharedFile get() = "${IO.appDocPath}/sharedFile.json"

// Falls back to an empty map when the file is missing or unreadable.
internal suspend fun load(): MutableMap<String, Any> {
    val file = sharedFile
    return try {
        withContext(Dispatchers.IO) {
            Serializer.fromJsonFile<MutableMap<String, Any>>(
                file, Serializer.makeMapType(
                    String::class.java,
                    Any::class.java
                )
            )
        }
    } catch (e: Throwable) {
        mutableMapOf()
    }
}

internal suspend fun save(data: Map<String, Any>) {
    val file = sharedFile
    try {
        withContext(Dispatchers.IO) {
            // Creates the directory first so the first write succeeds before any file exists.
            File(file).parentFile?.mkdirs()

            Serializer.writeJsonFile(data, file)
            Unit
        }
    } catch (e: Throwable) {
        // Errors are logged and rethrown so callers can tell a write failed.
        e.printStackTrace()
        throw e
    }
}
